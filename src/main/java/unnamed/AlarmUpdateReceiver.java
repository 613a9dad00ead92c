/*
 * A receiver bound to one TabbedActivity. Every broadcast it gets becomes a cancelSleepTimer call,
 * so the activity decides what clearing the timer means on screen.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import calbevia.myteluguradio.TabbedActivity;

/**
 * "alarmKey": the sleep alarm fired (AlarmReceiver stops the service), so the timer is cleared.
 */
public class AlarmUpdateReceiver extends BroadcastReceiver {

    public final TabbedActivity activity;

    public AlarmUpdateReceiver(TabbedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.cancelSleepTimer();
    }
}
