package unnamed;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.request.target.BitmapImageViewTarget;

import calbevia.myteluguradio.StationAdapter;

/**
 * Puts a station logo into its card; the view shows the placeholder until the bitmap arrives.
 * Being a view target, a new load into a recycled card cancels the card's old one.
 */
public class LogoTarget extends BitmapImageViewTarget {

    public StationAdapter.StationViewHolder holder;

    public LogoTarget(StationAdapter adapter, ImageView view, StationAdapter.StationViewHolder holder) {
        super(view);
        this.holder = holder;
    }

    @Override
    protected void setResource(Bitmap resource) {
        holder.logoView.setImageBitmap(resource);
    }
}
