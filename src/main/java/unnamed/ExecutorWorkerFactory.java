/*
 * Builds a new ExecutorWorker on every get() call from whatever executor the stored provider
 * returns then.
 */
package unnamed;

import java.util.concurrent.Executor;

public final class ExecutorWorkerFactory implements Factory {
  public final Provider<Executor> executor;

  public ExecutorWorkerFactory(Provider<Executor> executor) {
    this.executor = executor;
  }

  @Override
  public final Object get() {
    return new ExecutorWorker(executor.get());
  }
}
