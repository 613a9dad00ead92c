/*
 * As a TypeToken subclass it keeps List<Model> visible at runtime, so Gson can build Model objects
 * instead of maps.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;

import calbevia.myteluguradio.Model;

import java.util.List;

/**
 * Type of the station list that PlayerFragment reads from preferences.
 */
public class CreateViewStationsType extends TypeToken<List<Model>> {

    public CreateViewStationsType(PlayerFragment owner) {
        super();
    }
}
