package unnamed;

import android.content.Context;

/** A worker bound to an executor and a context. */
public final class ContextWorker {
    public final Executor2 executor;
    public final Context context;

    public ContextWorker(Executor2 executor, Context context) {
        this.executor = executor;
        this.context = context;
    }
}
