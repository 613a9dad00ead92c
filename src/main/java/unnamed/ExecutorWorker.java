package unnamed;

/** A worker bound to an executor. */
public final class ExecutorWorker {
    public final Executor2 executor;

    public ExecutorWorker(Executor2 executor) {
        this.executor = executor;
    }
}
