/*
 * Glide bitmap target bound to one ImageView; BitmapImageViewTarget sets the decoded bitmap on
 * that view once the load finishes.
 */
package unnamed;

import android.widget.ImageView;

import com.bumptech.glide.request.target.BitmapImageViewTarget;

import calbevia.myteluguradio.StationAdapter;

/**
 * Puts a station logo into its card's logo view; the view shows the placeholder until the bitmap
 * arrives. Being a view target, a new load into a recycled card cancels the card's old one.
 */
public class LogoTarget extends BitmapImageViewTarget {

    public LogoTarget(StationAdapter adapter, ImageView view, StationAdapter.StationViewHolder holder) {
        super(view);
    }
}
