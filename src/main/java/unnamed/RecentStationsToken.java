/*
 * A concrete TypeToken subclass captures List<Model>, so Gson can rebuild the stored station
 * models.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;

import calbevia.myteluguradio.Model;

import java.util.List;

/**
 * Type of the station list that StationListFragment reads from preferences.
 */
public class RecentStationsToken extends TypeToken<List<Model>> {

    public RecentStationsToken(StationListFragment owner) {
        super();
    }
}
