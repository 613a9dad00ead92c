/*
 * Firebase value listener that rebuilds MainActivity's stations and updates lists on each
 * delivery, sorts the updates and stores the privacy address in the default preferences. It then
 * hands both lists to a new SaveDataTask, so each delivery starts its own save.
 */
package unnamed;

import android.preference.PreferenceManager;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import calbevia.myteluguradio.MainActivity;
import calbevia.myteluguradio.Model;

/**
 * The launch screen's listener on the station database. The tree holds "stations" (each with
 * logo, name, url, update_te, category) and an optional "privacy" page address.
 */
public class StationsListener implements ValueEventListener {

    public MainActivity activity;

    public StationsListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDataChange(DataSnapshot snapshot) {
        // The lists are refilled in place; a save still running from an earlier delivery may
        // then meet a ConcurrentModificationException, which SaveDataTask ignores.
        activity.stations.clear();
        activity.updates.clear();
        for (DataSnapshot child : snapshot.child("stations").getChildren()) {
            // getValue maps the child's fields onto Model by name.
            Model model = child.getValue(Model.class);
            activity.stations.add(model);
            // A station counts as updated when update_te is above 0; "0" means no update.
            if (Long.parseLong(model.getUpdate()) > 0) {
                activity.updates.add(model);
            }
        }
        // Only the updated list is sorted; stations keeps database order.
        activity.sortByUpdate(activity.updates);

        // Read by PrivacyActivity; without an address the key is removed and it opens privacy_url.
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putString("privacy", snapshot.child("privacy").getValue(String.class))
                .apply();

        activity.new SaveDataTask().execute(activity.stations, activity.updates);
    }

    @Override
    public void onCancelled(DatabaseError error) {
        // Nothing to do: MainActivity's 20 s timer shows the retry message.
    }
}
