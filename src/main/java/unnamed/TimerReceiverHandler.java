/*
 * Mirrors TimerReceiver for CategoryActivity, but only updates the display through
 * TimerReceiver.showCountdown without storing the remaining time; a missing "tKey" reads as 0 and
 * hides the text.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import calbevia.myteluguradio.CategoryActivity;

/**
 * "timerKey": the sleep countdown ("tKey", ms left) in the sleep text, hidden at 0.
 */
public class TimerReceiverHandler extends BroadcastReceiver {

    public final CategoryActivity activity;

    public TimerReceiverHandler(CategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        TimerReceiver.showCountdown(CategoryActivity.getSleepText(activity), intent.getLongExtra("tKey", 0));
    }
}
