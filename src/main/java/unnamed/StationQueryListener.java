package unnamed;

import androidx.appcompat.widget.SearchView;

/**
 * Narrows the station grid to the names that hold the typed text, as it is typed.
 */
public class StationQueryListener implements SearchView.OnQueryTextListener {

    public StationListFragment fragment;

    public StationQueryListener(StationListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // The grid is already filtered as the text was typed.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        StationListFragment.getAdapter(fragment).getFilter().filter(newText);
        return true;
    }
}
