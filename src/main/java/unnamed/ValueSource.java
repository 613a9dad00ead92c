/*
 * Callers receive a Guava ListenableFuture and can attach listeners instead of blocking.
 */
package unnamed;

import com.google.common.util.concurrent.ListenableFuture;

/** Loads a value in the background. */
public interface ValueSource<T> {
    ListenableFuture<T> load();
}
