/*
 * Lets implementers of Glide's ModelLoaderFactory leave out teardown, which here does nothing.
 */
package unnamed;

/** Glide's model loader factory, with nothing to tear down. */
public interface ModelLoaderFactory<M, D> extends com.bumptech.glide.load.model.ModelLoaderFactory<M, D> {
    @Override
    default void teardown() {
        // Nothing to release.
    }
}
