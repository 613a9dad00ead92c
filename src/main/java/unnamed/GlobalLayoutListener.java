/*
 * A layout listener on a StationFragment's bottom layout. It removes itself first, so each
 * registration scrolls once, even though the scroll triggers more layout passes. It scrolls only
 * while the fragment still has its recycler view.
 */
package unnamed;

import android.view.ViewTreeObserver;

/**
 * Once the status bar of the category page has been laid out again, scrolls the search grid, if
 * one shows, back to the playing station; runs once per registration.
 */
public class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public StationFragment fragment;

    public GlobalLayoutListener(StationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGlobalLayout() {
        StationFragment.getBottomLayout(fragment).getViewTreeObserver().removeOnGlobalLayoutListener(this);
        // The views are gone once the fragment is destroyed.
        if (StationFragment.getRecyclerView(fragment) != null) {
            fragment.scrollToNowStation();
        }
    }
}
