/*
 * Subclassing TypeToken keeps ArrayList<String> readable at runtime, so Gson can deserialise the
 * recent station names.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;

import calbevia.myteluguradio.CategoryActivity;

import java.util.ArrayList;

/**
 * Type of the recent station names that CategoryActivity reads from preferences.
 */
public class RecentListType extends TypeToken<ArrayList<String>> {

    public RecentListType(CategoryActivity owner) {
        super();
    }
}
