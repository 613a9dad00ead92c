/*
 * A concrete TypeToken subclass captures ArrayList<String>, so Gson can restore the recent names.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * Type of the recent station names that StationListFragment reads from preferences.
 */
public class RecentListToken extends TypeToken<ArrayList<String>> {

    public RecentListToken(StationListFragment owner) {
        super();
    }
}
