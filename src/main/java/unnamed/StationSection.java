/*
 * Plain holder of one category row's values. The getters return the public fields as they are, so
 * the stations list is shared, not copied.
 */
package unnamed;

import calbevia.myteluguradio.Model;

import java.util.List;

/**
 * One row of the category page: a category's name, the text of its action and its stations.
 */
public class StationSection {

    public String categoryName;
    public String actionText;
    public List<Model> stations;

    public StationSection(String categoryName, String actionText, List<Model> stations) {
        this.categoryName = categoryName;
        this.actionText = actionText;
        this.stations = stations;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getActionText() {
        return actionText;
    }

    public List<Model> getStations() {
        return stations;
    }
}
