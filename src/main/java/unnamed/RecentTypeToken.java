/*
 * Subclassing TypeToken keeps ArrayList<String> readable at runtime, so Gson can restore recent
 * names.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * Type of the recent station names that StationFragment reads from preferences.
 */
public class RecentTypeToken extends TypeToken<ArrayList<String>> {

    public RecentTypeToken(StationFragment owner) {
        super();
    }
}
