package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

/**
 * Starts image loads through Glide, tied to the lifecycle of the activity, context or fragment
 * it was made from.
 */
public class ImageLoader {

    public RequestManager manager;

    public ImageLoader(RequestManager manager) {
        this.manager = manager;
    }

    public static ImageLoader fromActivity(FragmentActivity activity) {
        return new ImageLoader(Glide.with(activity));
    }

    public static ImageLoader fromContext(Context context) {
        return new ImageLoader(Glide.with(context));
    }

    public static ImageLoader with(Fragment fragment) {
        return new ImageLoader(Glide.with(fragment));
    }

    /**
     * Glide decodes a GIF into its GifDrawable; the request is labelled with AnimatedImage, its
     * subclass, and only ever goes into an ImageView.
     */
    @SuppressWarnings("unchecked")
    public ImageRequest<AnimatedImage> asAnimated() {
        return new ImageRequest<>((RequestBuilder<AnimatedImage>) (RequestBuilder<?>) manager.asGif());
    }

    public ImageRequest<Bitmap> asBitmap() {
        return new ImageRequest<>(manager.asBitmap());
    }

    public ImageRequest<Drawable> load(Object model) {
        return new ImageRequest<>(manager.load(model));
    }
}
