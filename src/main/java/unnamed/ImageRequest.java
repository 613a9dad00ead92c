package unnamed;

import android.widget.ImageView;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.target.ViewTarget;

/**
 * One Glide request for a resource of type T. load and apply change this request in place, so
 * their results need not be kept.
 */
public class ImageRequest<T> {

    public RequestBuilder<T> builder;

    public ImageRequest(RequestBuilder<T> builder) {
        this.builder = builder;
    }

    public ImageRequest<T> load(Object model) {
        builder = builder.load(model);
        return this;
    }

    public ImageRequest<T> apply(ImageOptions options) {
        builder = builder.apply(options);
        return this;
    }

    public ViewLoad<T> into(ImageView view) {
        return new ViewLoad<>(builder.into(view));
    }

    public <Y extends Target<T>> Y into(Y target) {
        return builder.into(target);
    }

    /**
     * A load started into an ImageView.
     */
    public static class ViewLoad<T> {

        public ViewTarget<ImageView, T> target;

        public ViewLoad(ViewTarget<ImageView, T> target) {
            this.target = target;
        }

        /**
         * Ties the load to the view's window: cleared when the view is detached, started again
         * when it is attached.
         */
        public ViewTarget<ImageView, T> attach() {
            return target.clearOnDetach();
        }
    }
}
