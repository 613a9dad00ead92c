/*
 * One-shot global layout callback that pads the bottom of CategoryActivity's ViewPager by the
 * height the bottom layout overlaps it, reading both views through CategoryActivity's static
 * accessors.
 */
package unnamed;

import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import calbevia.myteluguradio.CategoryActivity;

/**
 * Runs once after CategoryActivity's bottom layout (the banner) is laid out again: the page gets a
 * bottom padding as large as the part of it that the bottom layout covers, then the listener
 * removes itself.
 */
public class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final CategoryActivity activity;

    public LayoutListener(CategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        LinearLayout bottomLayout = CategoryActivity.getBottomLayout(activity);
        ViewPager viewPager = CategoryActivity.getViewPager(activity);
        // Removed before the padding is set, because the padding change causes another layout pass
        // that would otherwise call this again.
        bottomLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        // Example: pager bottom 1800 and banner top 1650 give 150 px of padding; a banner below
        // the pager gives 0.
        int covered = Math.max(0, viewPager.getBottom() - bottomLayout.getTop());
        viewPager.setPadding(0, 0, 0, covered);
    }
}
