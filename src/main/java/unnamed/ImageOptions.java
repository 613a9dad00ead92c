package unnamed;

import com.bumptech.glide.request.RequestOptions;

/**
 * Glide request options whose setters return ImageOptions, so they chain.
 */
public class ImageOptions extends RequestOptions {

    @Override
    public ImageOptions placeholder(int resourceId) {
        super.placeholder(resourceId);
        return this;
    }

    /**
     * Loads the image at this size in pixels, whatever the size of its view.
     */
    public ImageOptions size(int width, int height) {
        override(width, height);
        return this;
    }
}
