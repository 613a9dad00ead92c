package unnamed;

/**
 * Each get builds a new ExecutorWorker, so no instance is shared.
 */
public final class ExecutorWorkerFactory implements Factory {
  public final Provider<Executor2> executor;

  public ExecutorWorkerFactory(Provider<Executor2> executor) {
    this.executor = executor;
  }

  @Override
  public final Object get() {
    return new ExecutorWorker(executor.get());
  }
}
