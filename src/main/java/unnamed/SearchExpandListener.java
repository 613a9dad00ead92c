/*
 * Handles the category page's search action by swapping StationFragment's layout and adapter
 * through its static accessors. Expanding reloads all stations from the station_list preference,
 * installs a grid sized by spanCount with a filtering StationAdapter, and rewires the click
 * listeners. Collapsing drops the grid adapter and manager and restores the linear layout before
 * the rows are rebuilt.
 */
package unnamed;

import android.content.Context;
import android.view.MenuItem;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import calbevia.myteluguradio.R;
import calbevia.myteluguradio.StationAdapter;

/**
 * Opening the search swaps the category rows for a grid of all stations, which the query then
 * narrows; closing it brings the rows back.
 */
public class SearchExpandListener implements MenuItem.OnActionExpandListener {

    public StationFragment fragment;

    public SearchExpandListener(StationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onMenuItemActionExpand(MenuItem item) {
        Context context = StationFragment.getAttachedContext(fragment);
        RecyclerView recyclerView = StationFragment.getRecyclerView(fragment);
        String stationJson = StationFragment.getPrefs(fragment).getString("station_list", null);
        // Gson turns the station_list JSON back into a List<Model> through StationsTypeToken; the
        // list is read fresh on each expand.
        StationFragment.setStations(fragment, new Gson().fromJson(stationJson, new StationsTypeToken(fragment).getType()));
        recyclerView.setLayoutManager(StationFragment.setGridLayoutManager(fragment,
                new GridLayoutManager(context, context.getResources().getInteger(R.integer.spanCount))));
        // The grid adapter filters the stations list in place, so positions index it.
        recyclerView.setAdapter(StationFragment.setStationAdapter(fragment,
                new StationAdapter(context, StationFragment.getStations(fragment), 1)));
        // Attached again after the adapter swap, so taps and long presses act on the grid.
        StationFragment.attachItemClickListener(fragment);
        StationFragment.attachLongClickListener(fragment);
        // Returning true lets the search view expand.
        return true;
    }

    @Override
    public boolean onMenuItemActionCollapse(MenuItem item) {
        // Clearing the grid adapter first also lets SearchQueryListener skip the text change that
        // collapsing sends.
        StationFragment.setStationAdapter(fragment, null);
        StationFragment.setGridLayoutManager(fragment, null);
        StationFragment.getRecyclerView(fragment).setLayoutManager(StationFragment.getLinearLayoutManager(fragment));
        // With no grid adapter left, refreshAdapter rebuilds the rows, with any favourite changed
        // during the search.
        fragment.refreshAdapter();
        // Returning true lets the action view collapse.
        return true;
    }
}
