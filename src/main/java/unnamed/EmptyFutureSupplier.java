package unnamed;

import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

/** Answers every input with a future that is already completed with null. */
public final class EmptyFutureSupplier implements AsyncFunction<Object, Object> {

    /**
     * The class is stateless, so one shared instance serves every caller.
     */
    public static final AsyncFunction<Object, Object> INSTANCE = new EmptyFutureSupplier();

    @Override
    public final ListenableFuture<Object> apply(Object input) {
        return Futures.immediateFuture(null);
    }
}
