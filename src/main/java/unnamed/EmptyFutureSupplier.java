package unnamed;

import com.google.common.util.concurrent.ListenableFuture;

/** Answers every input with a future that is already completed with null. */
public final class EmptyFutureSupplier implements FutureSupplier {

    /**
     * The class is stateless, so one shared instance serves every caller.
     */
    public static final FutureSupplier INSTANCE = new EmptyFutureSupplier();

    @Override
    public final ListenableFuture apply(Object input) {
        return FutureUtils.immediateFuture((Object) null);
    }
}
