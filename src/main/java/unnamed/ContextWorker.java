/*
 * An immutable holder that pairs an Executor with a Context; it runs nothing itself.
 */
package unnamed;

import android.content.Context;

import java.util.concurrent.Executor;

/** A worker bound to an executor and a context. */
public final class ContextWorker {
    public final Executor executor;
    public final Context context;

    public ContextWorker(Executor executor, Context context) {
        this.executor = executor;
        this.context = context;
    }
}
