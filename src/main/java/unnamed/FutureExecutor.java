package unnamed;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.Callable;

/** Runs a task and gives its result as a future. */
public interface FutureExecutor {
    <T> ListenableFuture<T> submit(Callable<T> task);
}
