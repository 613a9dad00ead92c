/*
 * Broadcast receiver that copies the play status into TabbedActivity's shared fields and pushes it
 * to whichever of the three page fragments are attached. The home page gets the bare status; the
 * two list pages get a "station - status" line, or an empty one in scroll mode.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import calbevia.myteluguradio.TabbedActivity;

/**
 * "messageKey": the new play status ("mKey") goes to the three pages' status lines. PlayService
 * stores now_station before sending, so the station name is read from there.
 */
public class MessageReceiver extends BroadcastReceiver {

    public final TabbedActivity activity;

    public MessageReceiver(TabbedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.status = intent.getStringExtra("mKey");
        // Falls back to the held nowStation when the preference has no entry.
        activity.nowStation = activity.prefs.getString("now_station", activity.nowStation);
        // Each fragment is checked for null and isAdded, because a page that is not yet created or
        // is detached has no views to update.
        if (activity.homeFragment != null && activity.homeFragment.isAdded()) {
            activity.homeFragment.setStatus(activity.status);
        }
        // Same rule as the scroll switch: scroll mode hides the list pages' status line.
        String text = String.format("%s - %s", activity.nowStation, activity.status);
        if (activity.secondFragment != null && activity.secondFragment.isAdded()) {
            // Example: station "A" with status "Playing" gives "A - Playing" when scroll mode is
            // off.
            activity.secondFragment.showStatus(activity.scrollEnabled, activity.scrollEnabled ? "" : text);
        }
        if (activity.thirdFragment != null && activity.thirdFragment.isAdded()) {
            activity.thirdFragment.showStatus(activity.scrollEnabled, activity.scrollEnabled ? "" : text);
        }
    }
}
