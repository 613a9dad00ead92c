/*
 * Scroll listener on the player carousel that hides the play control while the cards move. When
 * they settle, it shows the control with the icon for the centred card and may schedule a station
 * switch. The switch runs through a Timer that is shared on PlayerFragment with
 * StationTouchListener, and scheduledStation marks which switch is still wanted.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import calbevia.myteluguradio.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * When a drag of the player carousel settles on another card than the now station's and the
 * "drag" setting is on, a switch to that station is scheduled and played a second later, unless
 * the carousel is touched again. The play control over the centre card shows once the cards rest.
 */
public class StationScrollListener extends RecyclerView.OnScrollListener {

    /**
     * Milliseconds, as Timer.schedule expects.
     */
    public static final long SWITCH_DELAY = 1000;

    public PlayerFragment fragment;

    public StationScrollListener(PlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        // The play control over the centre card is hidden while the cards move.
        if (newState != RecyclerView.SCROLL_STATE_IDLE) {
            fragment.controlLayout.setVisibility(View.INVISIBLE);
            return;
        }
        // The snap helper picks the centred card; the result is null when no card is attached.
        View view = fragment.snapHelper.findSnapView(fragment.layoutManager);
        if (view == null) {
            return;
        }
        final int position = fragment.layoutManager.getPosition(view);
        // The position indexes fragment.stations, which must be in the adapter's order.
        final String station = fragment.stations.get(position).getName();
        boolean now = station.equals(fragment.nowStation);
        // The drag setting defaults to true, so switching on settle stays on until it is turned
        // off.
        boolean switching = !now && fragment.prefs.getBoolean("drag", true);
        // A switched-to station loads; another one without the drag setting stays not playing.
        String state = now ? fragment.status : fragment.context.getString(
                switching ? R.string.status_loading : R.string.start_playing);
        // The state is null only when the now station has no status yet, and the icon is then left
        // as it was.
        if (state != null) {
            // Example: another card with drag on gets status_loading, so playing becomes true.
            fragment.playing = state.equals(fragment.context.getString(R.string.status_playing))
                    || state.equals(fragment.context.getString(R.string.status_loading));
            // The now station shows its state, another card what a tap on it does.
            fragment.playButton.setImageResource(now ? fragment.getStateIcon(state, fragment.context)
                    : fragment.getPlayPauseIcon(state, fragment.context));
        }
        fragment.controlLayout.setVisibility(View.VISIBLE);
        if (!switching) {
            return;
        }
        fragment.scheduledStation = station;
        // Timer runs its task on its own thread, so the play is posted to the main looper before
        // it touches views.
        fragment.timer = new Timer();
        fragment.timer.schedule(new TimerTask() {
            @Override
            public void run() {
                new Handler(Looper.getMainLooper()).post(() -> {
                    // A touch or onPause clears scheduledStation to drop the switch.
                    if (station.equals(fragment.scheduledStation)) {
                        // Cancelling ends the timer's thread, and clearing the fields tells
                        // StationTouchListener that no switch is pending.
                        fragment.timer.cancel();
                        fragment.timer = null;
                        fragment.scheduledStation = null;
                        fragment.playStation(position);
                    }
                });
            }
        }, SWITCH_DELAY);
    }
}
