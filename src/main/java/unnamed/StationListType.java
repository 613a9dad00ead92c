package unnamed;

import com.google.gson.reflect.TypeToken;

import calbevia.myteluguradio.CategoryActivity;
import calbevia.myteluguradio.Model;

import java.util.List;

/**
 * Type of the station list that CategoryActivity reads from preferences.
 */
public class StationListType extends TypeToken<List<Model>> {

    public StationListType(CategoryActivity owner) {
        super();
    }
}
