package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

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
        long millis = intent.getLongExtra("tKey", 0);
        TextView sleepText = CategoryActivity.getSleepText(activity);
        if (millis > 0) {
            sleepText.setText(TimerReceiver.formatTime(millis));
            sleepText.setVisibility(View.VISIBLE);
        } else {
            sleepText.setVisibility(View.GONE);
        }
    }
}
