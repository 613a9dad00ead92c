package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import java.util.Locale;

import calbevia.myteluguradio.TabbedActivity;

/**
 * "timerKey": the milliseconds left on the sleep countdown ("tKey") go into the sleep text, which
 * is shown while counting and hidden at 0.
 */
public class TimerReceiver extends BroadcastReceiver {

    public final TabbedActivity activity;

    public TimerReceiver(TabbedActivity activity) {
        this.activity = activity;
    }

    /**
     * Minutes and seconds left, e.g. 5400000 ms gives "90:00".
     */
    public static String formatTime(long millis) {
        long seconds = millis / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.sleepTimeMillis = intent.getLongExtra("tKey", 0);
        if (activity.sleepTimeMillis > 0) {
            activity.sleepText.setText(formatTime(activity.sleepTimeMillis));
            activity.sleepText.setVisibility(View.VISIBLE);
        } else {
            activity.sleepText.setVisibility(View.GONE);
        }
    }
}
