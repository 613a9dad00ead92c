/*
 * Broadcast receiver that makes CategoryActivity's station fragment reload its recent stations
 * when recent_list changes. It ignores the intent's contents.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import calbevia.myteluguradio.CategoryActivity;

/**
 * "recentKey": recent_list changed, so the recent category rebuilds its grid (the page itself
 * checks that it shows the recent stations).
 */
public class RecentReceiverHandler extends BroadcastReceiver {

    public final CategoryActivity activity;

    public RecentReceiverHandler(CategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        StationListFragment fragment = CategoryActivity.getCategoryFragment(activity);
        // Only an attached fragment reloads; a detached one keeps its old grid until it is shown
        // again.
        if (fragment.isAdded()) {
            fragment.loadRecentStations();
        }
    }
}
