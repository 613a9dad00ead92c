/*
 * An asynchronous source whose fetch returns a Guava future instead of blocking.
 */
package unnamed;

import com.google.common.util.concurrent.ListenableFuture;

/** A task that yields its info as a future. */
public interface InfoTask<T> {
    ListenableFuture<T> fetch();
}
