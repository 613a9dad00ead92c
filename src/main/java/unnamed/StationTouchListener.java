/*
 * Item-touch listener on the player carousel that watches every touch without taking it. A finger
 * down cancels the Timer and scheduledStation that StationScrollListener set. A GestureDetector
 * turns taps into playStation calls for the card under the finger.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Touches on the player carousel: a touch drops a station switch that a drag scheduled and has
 * not yet played, and a tap on a card plays it (on the now station PlayService toggles
 * play and pause).
 */
public class StationTouchListener extends RecyclerView.SimpleOnItemTouchListener {

    public PlayerFragment fragment;
    public GestureDetector tapDetector;

    public StationTouchListener(PlayerFragment fragment) {
        this.fragment = fragment;
        // GestureDetector separates taps from drags, so only a touch that lifts without scrolling
        // plays a card.
        tapDetector = new GestureDetector(fragment.context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent event) {
                View card = fragment.recyclerView.findChildViewUnder(event.getX(), event.getY());
                if (card != null) {
                    fragment.playStation(fragment.recyclerView.getChildAdapterPosition(card));
                }
                // Reports the tap as consumed only when a card was hit.
                return card != null;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull RecyclerView recyclerView, @NonNull MotionEvent event) {
        // Only a first finger down cancels, so a new drag drops the pending switch before the
        // listener can schedule another.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && fragment.timer != null) {
            fragment.timer.cancel();
            fragment.timer = null;
            fragment.scheduledStation = null;
        }
        tapDetector.onTouchEvent(event);
        // Returning false never intercepts, so the RecyclerView still scrolls and the cards still
        // get their touches.
        return false;
    }
}
