/*
 * A one-shot layout listener on TabbedActivity's bottom layout. Example: a pager bottom at 1800
 * and a bottom layout top at 1650 give a padding of 150; with no overlap, Math.max gives 0.
 */
package unnamed;

import android.view.ViewTreeObserver;

import calbevia.myteluguradio.TabbedActivity;

/**
 * Runs once after the bottom layout (banner and bottom tabs) is laid out again: the pages get a
 * bottom padding as large as the part of them that the bottom layout covers, then the listener
 * removes itself.
 */
public class BottomLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final TabbedActivity activity;

    public BottomLayoutListener(TabbedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        // It is removed first because setting the padding causes another layout pass, which would
        // call it again.
        activity.bottomLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        int covered = Math.max(0, activity.viewPager.getBottom() - activity.bottomLayout.getTop());
        activity.viewPager.setPadding(0, 0, 0, covered);
    }
}
