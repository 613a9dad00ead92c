/*
 * Query listener that sends each text change to StationFragment's grid adapter filter, and does
 * nothing on submit.
 */
package unnamed;

import androidx.appcompat.widget.SearchView;

import calbevia.myteluguradio.StationAdapter;

/**
 * Narrows the search grid of the category page to the names that hold the typed text.
 */
public class SearchQueryListener implements SearchView.OnQueryTextListener {

    public StationFragment fragment;

    public SearchQueryListener(StationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // The grid is already filtered as the text was typed.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        StationAdapter stationAdapter = StationFragment.getStationAdapter(fragment);
        // Closing the search clears the text after the grid has already gone.
        if (stationAdapter != null) {
            // Android's Filter runs asynchronously and publishes the narrowed list itself.
            stationAdapter.getFilter().filter(newText);
        }
        // True marks the change as handled, so the SearchView takes no further action.
        return true;
    }
}
