/*
 * A broadcast receiver bound to one CategoryActivity. Any broadcast it gets empties that
 * activity's sleep text and sets it to GONE, so the view takes no layout space until a new
 * countdown shows it again.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import calbevia.myteluguradio.CategoryActivity;

/**
 * "alarmKey": the sleep alarm fired, so the countdown in the sleep text is cleared.
 */
public class AlarmReceiverHandler extends BroadcastReceiver {

    public final CategoryActivity activity;

    public AlarmReceiverHandler(CategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        TextView sleepText = CategoryActivity.getSleepText(activity);
        sleepText.setText("");
        sleepText.setVisibility(View.GONE);
    }
}
