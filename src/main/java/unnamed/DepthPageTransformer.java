/*
 * A ViewPager page transformer. Position 0 is the centred page, -1 lies fully left and 1 fully
 * right, and each range sets alpha, translation and scale. Pages from -1 to 0 slide normally,
 * while pages between 0 and 1 are pinned by a translation against the pager's own slide.
 */
package unnamed;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * A page leaving to the left slides off; a page coming from the right fades in and grows from
 * three quarters of its size, as if it rose from below.
 */
public class DepthPageTransformer implements ViewPager.PageTransformer {

    public static final float MIN_SCALE = 0.75f;

    @Override
    public void transformPage(View page, float position) {
        if (position <= -1 || position >= 1) {
            // Off screen.
            page.setAlpha(0f);
        } else if (position <= 0) {
            // The current page, or the one leaving to the left: the default slide.
            page.setAlpha(1f);
            // Reset here because a page can still carry the incoming range's translation and
            // scale.
            page.setTranslationX(0f);
            page.setScaleX(1f);
            page.setScaleY(1f);
        } else {
            // The page coming in: it stays in place under the current page while it fades and
            // scales in.
            page.setAlpha(1f - position);
            page.setTranslationX(page.getWidth() * -position);
            // Example: position 0.5 gives alpha 0.5 and scale 0.75 + 0.25 × 0.5 = 0.875; at
            // position 0 the scale is 1.
            float scale = MIN_SCALE + (1f - MIN_SCALE) * (1f - position);
            page.setScaleX(scale);
            page.setScaleY(scale);
        }
    }
}
