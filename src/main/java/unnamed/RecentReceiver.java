/*
 * Broadcast receiver that passes a recent-list change on to TabbedActivity's category page. The
 * intent's extras are not read; only the arrival of the event matters.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import calbevia.myteluguradio.TabbedActivity;

/**
 * "recentKey": a station ("rKey") was put first in recent_list, so the category page rebuilds its
 * rows, unless the "block" preference holds the refresh back.
 */
public class RecentReceiver extends BroadcastReceiver {

    public final TabbedActivity activity;

    public RecentReceiver(TabbedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Does nothing while the page is not created or not attached, so a broadcast that arrives
        // early is dropped.
        if (activity.thirdFragment != null && activity.thirdFragment.isAdded()) {
            activity.thirdFragment.refreshAdapterUnlessBlocked();
        }
    }
}
