/*
 * A receiver bound to one CategoryActivity. On each broadcast it reloads the category fragment's
 * favourites, skipping a fragment that is not attached. Only isAdded is checked, so the fragment
 * must exist before the first broadcast arrives.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import calbevia.myteluguradio.CategoryActivity;

/**
 * "favouriteKey": favourite_list changed, so the favourites category rebuilds its grid (the page
 * itself checks that it shows the favourites).
 */
public class FavouriteReceiverHandler extends BroadcastReceiver {

    public final CategoryActivity activity;

    public FavouriteReceiverHandler(CategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        StationListFragment fragment = CategoryActivity.getCategoryFragment(activity);
        if (fragment.isAdded()) {
            fragment.loadFavouriteStations();
        }
    }
}
