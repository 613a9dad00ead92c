package unnamed;

import com.google.common.util.concurrent.ForwardingListenableFuture;
import com.google.common.util.concurrent.ListenableFuture;

/** A future built by zfa; it completes as the future it wraps. */
public final class Jfa<V> extends ForwardingListenableFuture.SimpleForwardingListenableFuture<V> {
    Jfa(ListenableFuture<V> delegate) {
        super(delegate);
    }
}
