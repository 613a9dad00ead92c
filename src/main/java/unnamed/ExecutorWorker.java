/*
 * An immutable holder that keeps only an Executor reference; it runs nothing itself.
 */
package unnamed;

import java.util.concurrent.Executor;

/** A worker bound to an executor. */
public final class ExecutorWorker {
    public final Executor executor;

    public ExecutorWorker(Executor executor) {
        this.executor = executor;
    }
}
