/*
 * Shows the sleep countdown on the TabbedActivity. Each "timerKey" broadcast's remaining
 * milliseconds are stored in the activity's sleepTimeMillis and passed to showCountdown, which
 * TimerOkClickListener and TimerReceiverHandler also call.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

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
        // Integer division drops the sub-second part, and minutes are never wrapped into hours:
        // 1999 ms gives "00:01" and 7200000 ms gives "120:00".
        long seconds = millis / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A broadcast without "tKey" reads as 0, which hides the sleep text.
        activity.sleepTimeMillis = intent.getLongExtra("tKey", 0);
        showCountdown(activity.sleepText, activity.sleepTimeMillis);
    }

    /**
     * Shows the time left in a screen's sleep text while counting, and hides it at 0.
     */
    public static void showCountdown(TextView sleepText, long millis) {
        if (millis > 0) {
            sleepText.setText(formatTime(millis));
            sleepText.setVisibility(View.VISIBLE);
        } else {
            sleepText.setVisibility(View.GONE);
        }
    }
}
