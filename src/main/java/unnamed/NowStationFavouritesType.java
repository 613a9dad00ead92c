/*
 * A concrete TypeToken subclass captures ArrayList<String>, so Gson can restore the favourite
 * names through getType.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * Type of the favourite station names that PlayerFragment reads from preferences.
 */
public class NowStationFavouritesType extends TypeToken<ArrayList<String>> {

    public NowStationFavouritesType(PlayerFragment owner) {
        super();
    }
}
