package unnamed;

import java.util.concurrent.Executor;

/** The executor that workers run on. */
public interface Executor2 extends Executor {}
