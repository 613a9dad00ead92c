package unnamed;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * Type of the favourite station names that PlayerFragment reads from preferences.
 */
public class PlayStationFavouritesType extends TypeToken<ArrayList<String>> {

    public PlayStationFavouritesType(PlayerFragment owner) {
        super();
    }
}
