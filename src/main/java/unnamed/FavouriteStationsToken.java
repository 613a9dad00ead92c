/*
 * Subclassing TypeToken keeps List<Model> in the class signature, so Gson can build Model objects
 * from stored JSON.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;

import calbevia.myteluguradio.Model;

import java.util.List;

/**
 * Type of the station list that StationListFragment reads from preferences.
 */
public class FavouriteStationsToken extends TypeToken<List<Model>> {

    public FavouriteStationsToken(StationListFragment owner) {
        super();
    }
}
