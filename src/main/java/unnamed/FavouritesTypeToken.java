/*
 * This TypeToken subclass keeps ArrayList<String> visible at runtime for Gson to parse the
 * favourites.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * Type of the favourite station names that StationFragment reads from preferences.
 */
public class FavouritesTypeToken extends TypeToken<ArrayList<String>> {

    public FavouritesTypeToken(StationFragment owner) {
        super();
    }
}
