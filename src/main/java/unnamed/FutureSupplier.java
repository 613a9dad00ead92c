package unnamed;

import com.google.common.util.concurrent.AsyncFunction;

/** Answers an input with a future; Guava's async function. */
public interface FutureSupplier extends AsyncFunction<Object, Object> {}
