package unnamed;

import com.google.gson.reflect.TypeToken;

import calbevia.myteluguradio.Model;

import java.util.List;

/**
 * Type of the station list that StationFragment reads from preferences.
 */
public class StationsTypeToken extends TypeToken<List<Model>> {

    public StationsTypeToken(StationFragment owner) {
        super();
    }
}
