/*
 * Builds a new ContextWorker on every get() call, asking the two stored providers for an executor
 * and a context at that moment; create() simply wraps the constructor.
 */
package unnamed;

import android.content.Context;

import java.util.concurrent.Executor;

public final class ContextFactory implements Factory {
  public final Provider<Executor> executor;

  public final Provider<Context> context;

  public ContextFactory(Provider<Executor> executor, Provider<Context> context) {
    this.executor = executor;
    this.context = context;
  }

  public static ContextFactory create(
      Provider<Executor> executor, Provider<Context> context) {
    return new ContextFactory(executor, context);
  }

  @Override
  public final Object get() {
    return  new ContextWorker(executor.get(), context.get());
  }
}
