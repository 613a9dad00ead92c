/*
 * Broadcast receiver that builds the category page's status line from the intent's status and the
 * stored now station, and hands it to CategoryActivity's fragment.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import calbevia.myteluguradio.CategoryActivity;

/**
 * "messageKey": the new status ("mKey") with the station PlayService stored in now_station goes
 * to the category page's status line.
 */
public class MessageReceiverHandler extends BroadcastReceiver {

    public final CategoryActivity activity;

    public MessageReceiverHandler(CategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String status = intent.getStringExtra("mKey");
        // The preference value, or the activity's current station when the preference has none,
        // goes through setStation, and the returned string is used in the line.
        String station = CategoryActivity.setStation(activity,
                CategoryActivity.getPrefs(activity).getString("now_station", CategoryActivity.getStation(activity)));
        StationListFragment fragment = CategoryActivity.getCategoryFragment(activity);
        if (fragment.isAdded()) {
            // False keeps the status line shown, since this page has no scroll mode to hide it.
            fragment.showStatus(false, String.format("%s - %s", station, status));
        }
    }
}
