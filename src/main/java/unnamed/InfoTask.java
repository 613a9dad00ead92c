package unnamed;

import com.google.common.util.concurrent.ListenableFuture;

/**
 * A task that yields its info as a future. get and fetch are the same call under two names: a task
 * overrides one and both answer.
 */
public interface InfoTask<T> {
    default ListenableFuture<T> get() {
        return fetch();
    }

    default ListenableFuture<T> fetch() {
        return get();
    }
}
