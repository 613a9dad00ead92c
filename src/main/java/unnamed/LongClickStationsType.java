/*
 * A concrete TypeToken subclass keeps List<Model> readable at runtime, so Gson's fromJson can
 * rebuild the stations.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;

import calbevia.myteluguradio.Model;

import java.util.List;

/**
 * Type of the station list that PlayerFragment reads from preferences.
 */
public class LongClickStationsType extends TypeToken<List<Model>> {

    public LongClickStationsType(PlayerFragment owner) {
        super();
    }
}
