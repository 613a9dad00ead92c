/*
 * Gives each card of a RecyclerView its left and right offsets from its adapter position, so
 * neighbouring cards are spacing pixels apart and, with includeEdge, the ends get the same gap.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Puts spacing between the cards of a horizontal list; with includeEdge also before the first
 * card and after the last one.
 */
public class ItemSpacingDecoration extends RecyclerView.ItemDecoration {

    public int spacing;
    public boolean includeEdge;

    public ItemSpacingDecoration(int spacing, boolean includeEdge) {
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Example with spacing 8 and three items: position 0 gets left 0 without includeEdge and 8
        // with it, and positions 1 and 2 always get 8.
        outRect.left = position > 0 || includeEdge ? spacing : 0;
        // Only the last position (itemCount - 1) gets a right gap, and only with includeEdge, so
        // two cards never share a doubled gap.
        outRect.right = includeEdge && position == state.getItemCount() - 1 ? spacing : 0;
    }
}
