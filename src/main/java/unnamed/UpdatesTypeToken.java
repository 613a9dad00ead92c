/*
 * Subclassing TypeToken fixes List<Model> as a type argument that Gson can recover at run time
 * through getType().
 */
package unnamed;

import com.google.gson.reflect.TypeToken;

import calbevia.myteluguradio.Model;

import java.util.List;

/**
 * Type of the updated stations list that StationFragment reads from preferences.
 */
public class UpdatesTypeToken extends TypeToken<List<Model>> {

    public UpdatesTypeToken(StationFragment owner) {
        super();
    }
}
