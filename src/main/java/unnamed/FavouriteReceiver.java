/*
 * A receiver bound to one TabbedActivity that forwards a favourite change to two fragments. Each
 * is called only when it exists and isAdded, so a broadcast before a page is created, or after it
 * is detached, touches nothing. The home fragment gets the station name from fKey, while the third
 * fragment reloads from preferences.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import calbevia.myteluguradio.TabbedActivity;

/**
 * "favouriteKey": the notification toggled the favourite state of a station ("fKey"). The player's
 * heart follows it and the category page rebuilds its favourites row from the saved list.
 */
public class FavouriteReceiver extends BroadcastReceiver {

    public final TabbedActivity activity;

    public FavouriteReceiver(TabbedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String station = intent.getStringExtra("fKey");
        if (activity.homeFragment != null && activity.homeFragment.isAdded()) {
            activity.homeFragment.toggleFavouriteState(station);
        }
        if (activity.thirdFragment != null && activity.thirdFragment.isAdded()) {
            activity.thirdFragment.refreshAdapter();
        }
    }
}
