/*
 * The TypeToken subclass keeps ArrayList<String> available at runtime, so Gson can rebuild the
 * name list.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * Type of the favourite station names that StationListFragment reads from preferences.
 */
public class FavouriteListToken extends TypeToken<ArrayList<String>> {

    public FavouriteListToken(StationListFragment owner) {
        super();
    }
}
