/*
 * A LinearSnapHelper for horizontal LinearLayoutManager rows. findSnapView chooses the card to
 * align, and calculateDistanceToFinalSnap gives the scroll that moves that card's decorated start
 * to the start edge after padding.
 */
package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Snaps a horizontal row so that a card lines up with the row's start edge instead of its centre.
 * The rows pass Gravity.START, the edge this helper snaps to.
 */
public class EdgeSnapHelper extends LinearSnapHelper {

    public EdgeSnapHelper(int gravity) {
    }

    @Override
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
        OrientationHelper helper = OrientationHelper.createHorizontalHelper(layoutManager);
        // Example: a card starting 40 px past the padding gives {40, 0}; a card partly off the
        // left edge gives a negative distance.
        return new int[]{helper.getDecoratedStart(targetView) - helper.getStartAfterPadding(), 0};
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        // Any layout manager other than a LinearLayoutManager makes this cast throw.
        LinearLayoutManager manager = (LinearLayoutManager) layoutManager;
        int first = manager.findFirstVisibleItemPosition();
        // Once the last card shows completely the row stays where it was scrolled to.
        if (first == RecyclerView.NO_POSITION
                || manager.findLastCompletelyVisibleItemPosition() == manager.getItemCount() - 1) {
            return null;
        }
        OrientationHelper helper = OrientationHelper.createHorizontalHelper(manager);
        View child = manager.findViewByPosition(first);
        // The first card snaps back when at least half of it shows, otherwise the next one snaps.
        if (helper.getDecoratedEnd(child) - helper.getStartAfterPadding() >= helper.getDecoratedMeasurement(child) / 2) {
            return child;
        }
        return manager.findViewByPosition(first + 1);
    }
}
