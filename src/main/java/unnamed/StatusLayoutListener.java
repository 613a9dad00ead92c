/*
 * One-shot global layout callback that scrolls StationListFragment's grid back to the current
 * station after the status bar's next layout. It reads the views through StationListFragment's
 * static accessors.
 */
package unnamed;

import android.view.ViewTreeObserver;

/**
 * Once the status bar of the station grid has been laid out again (shown, hidden or with new
 * text), scrolls the grid back to the playing station; runs once per registration.
 */
public class StatusLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public StationListFragment fragment;

    public StatusLayoutListener(StationListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGlobalLayout() {
        // Removed before anything else, so the scroll's own relayout does not call it again; each
        // status change needs a new registration.
        StationListFragment.getBottomLayout(fragment).getViewTreeObserver().removeOnGlobalLayoutListener(this);
        // The grid is gone once the fragment is destroyed.
        if (StationListFragment.getRecyclerView(fragment) != null) {
            fragment.scrollToCurrentStation();
        }
    }
}
