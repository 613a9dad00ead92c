package unnamed;

import com.google.common.base.Function;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.Executor;

/** Builds Jfa futures with Guava's Futures. */
public final class zfa {
    /** The future's value passed through mapper on the executor. */
    public static <I, O> Jfa<O> a(ListenableFuture<I> future, Function<? super I, ? extends O> mapper, Executor executor) {
        return new Jfa<>(Futures.transform(future, mapper, executor));
    }

    /** A future already completed with value. */
    public static <V> Jfa<V> a(V value) {
        return new Jfa<>(Futures.immediateFuture(value));
    }
}
