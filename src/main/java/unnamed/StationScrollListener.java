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
 * the carousel is touched again. The play button shows what a tap on the centred card does.
 */
public class StationScrollListener extends RecyclerView.OnScrollListener {

    public static final long SWITCH_DELAY = 1000;

    public PlayerFragment fragment;

    public StationScrollListener(PlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        if (newState != RecyclerView.SCROLL_STATE_IDLE) {
            return;
        }
        View view = fragment.snapHelper.findSnapView(fragment.layoutManager);
        if (view == null) {
            return;
        }
        final int position = fragment.layoutManager.getPosition(view);
        final String station = fragment.stations.get(position).getName();
        boolean now = station.equals(fragment.nowStation);
        boolean switching = !now && fragment.prefs.getBoolean("drag", true);
        // Pause while the centred station plays or loads (a switched-to one loads), else play.
        String state = now ? fragment.status : fragment.context.getString(
                switching ? R.string.status_loading : R.string.status_stopped);
        if (state != null) {
            fragment.playButton.setImageResource(fragment.getPlayPauseIcon(state, fragment.context));
        }
        if (!switching) {
            return;
        }
        fragment.scheduledStation = station;
        fragment.timer = new Timer();
        fragment.timer.schedule(new TimerTask() {
            @Override
            public void run() {
                new Handler(Looper.getMainLooper()).post(() -> {
                    // A touch or onPause clears scheduledStation to drop the switch.
                    if (station.equals(fragment.scheduledStation)) {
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
