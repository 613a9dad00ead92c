/*
 * Shows a grid of radio stations read as JSON from default shared preferences, lets the user play
 * a station or add or remove it as a favourite, and writes those choices back into preferences.
 * onCreateView must run before the other methods, since it sets up prefs, the recycler, the
 * adapter and the layout manager they use. Tapping an item calls playStation, and a long press
 * opens a dialog that plays the station or toggles its favourite state after a short delay. Inside
 * CategoryActivity the favourite and recent loaders rebuild the list by matching stored names
 * against the full station list. Each play or favourite change is reported to the host through
 * OnFragmentInteractionListener.
 */
package unnamed;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import calbevia.myteluguradio.CategoryActivity;
import calbevia.myteluguradio.Model;
import calbevia.myteluguradio.PlayService;
import calbevia.myteluguradio.R;
import calbevia.myteluguradio.StationAdapter;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class StationListFragment extends Fragment {

    /**
     * Implemented by the host context, which onAttach enforces. The url is null when only the
     * favourite state of the named station changed, and set when that station was chosen to play.
     */
    public interface OnFragmentInteractionListener {
        void onListStationChanged(String stationName, @Nullable String url);
    }

    /**
     * Assigned in onCreateView; the methods that read or write station data go through it, so they
     * may not run before the view is created.
     */
    public SharedPreferences prefs;
    /**
     * Reassigned by each write through prefs.edit(); each writer applies its own changes
     * asynchronously with apply().
     */
    public SharedPreferences.Editor prefsEditor;
    public OnFragmentInteractionListener listener;
    /**
     * Created anew on every long press; only the latest dialog is kept here.
     */
    public Dialog stationDialog;
    public GridLayoutManager layoutManager;
    public Context context;
    public TextView statusText;
    public TextView noFavouritesText;
    public LinearLayout bottomLayout;
    public RecyclerView recyclerView;
    public StationAdapter adapter;
    /**
     * Favourite station names as stored under favourite_list; reloaded from preferences before
     * each long-press dialog, and null until something loads or adds one.
     */
    public ArrayList<String> favourites;
    /**
     * Stations currently shown. onCreateView replaces it with the deserialized list it also passes
     * to the adapter, so it is null when no list is stored, since Gson returns null for null JSON
     * input.
     */
    public List<Model> stations = new ArrayList<>();
    /**
     * Name of the station marked as playing, read from now_station and compared against
     * Model.getName() when scrolling.
     */
    public String currentStation;
    /**
     * Display width in pixels, taken in onCreateView and used for the default scroll offset and
     * the dialog width.
     */
    public int screenWidth;

    public StationListFragment() {
    }

    /**
     * Static accessors for the fragment's views and adapter; recyclerView and adapter are null
     * before onCreateView and again after onDestroy.
     */
    public static LinearLayout getBottomLayout(StationListFragment fragment) {
        return fragment.bottomLayout;
    }

    public static RecyclerView getRecyclerView(StationListFragment fragment) {
        return fragment.recyclerView;
    }

    public static StationAdapter getAdapter(StationListFragment fragment) {
        return fragment.adapter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The options menu is switched on at every creation, restored ones too. The load methods
        // below switch it off again while the list is empty.
        setHasOptionsMenu(true);
    }

    /**
     * Rebuilds stations from the favourite names, but only when the host is CategoryActivity and
     * the stored category equals the favourites tab label. Order follows favourite_list, not
     * station_list: with favourites [B, A] and stations [A, B, C] the result is [B, A]. Names
     * absent from station_list are dropped, and a name matching several models adds each of them.
     */
    public void loadFavouriteStations() {
        if (context instanceof CategoryActivity) {
            if (context.getString(R.string.tab_text_favourite).equals(prefs.getString("category", "category"))) {
                String favouritesString = prefs.getString("favourite_list", null);
                favourites = new Gson().fromJson(favouritesString,
                        new FavouriteListToken(this).getType());
                String stationListString = prefs.getString("station_list", null);
                List<Model> modelList = new Gson().fromJson(stationListString, new FavouriteStationsToken(this).getType());
                if (favourites != null && modelList != null) {
                    // Cleared and refilled in place rather than replaced, so it stays the same
                    // list object that onCreateView passed to the adapter.
                    stations.clear();
                    for (String name : favourites) {
                        for (int i = 0; i < modelList.size(); i++) {
                            Model model = modelList.get(i);
                            if (name.equals(model.getName())) {
                                stations.add(model);
                            }
                        }
                    }

                }

                adapter.notifyDataSetChanged();
                recyclerView.requestLayout();
                // An empty result shows the no-favourites text and hides the search menu;
                // otherwise the menu returns and the click listeners are bound again on the
                // adapter.
                if (stations != null && stations.size() == 0) {
                    noFavouritesText.setVisibility(View.VISIBLE);
                    noFavouritesText.requestLayout();
                    setHasOptionsMenu(false);
                } else {
                    noFavouritesText.setVisibility(View.GONE);
                    setHasOptionsMenu(true);
                    bindItemClickListener();
                    bindLongClickListener();
                }
            }
        }
    }

    /**
     * Uses the same matching as loadFavouriteStations, driven by recent_list and the recent tab
     * label and keeping recent_list order. Unlike that method, the adapter refresh and menu toggle
     * below run for any category while the host is CategoryActivity, and the no-favourites text is
     * left untouched.
     */
    public void loadRecentStations() {
        if (context instanceof CategoryActivity) {
            if (context.getString(R.string.tab_text_recent).equals(prefs.getString("category", "category"))) {
                String recentString = prefs.getString("recent_list", null);
                ArrayList<String> recentArrayList = new Gson().fromJson(recentString,
                        new RecentListToken(this).getType());
                String stationListString = prefs.getString("station_list", null);
                List<Model> modelList = new Gson().fromJson(stationListString, new RecentStationsToken(this).getType());
                if (recentArrayList != null && modelList != null) {
                    stations.clear();
                    for (String name : recentArrayList) {
                        for (int i = 0; i < modelList.size(); i++) {
                            Model model = modelList.get(i);
                            if (name.equals(model.getName())) {
                                stations.add(model);
                            }
                        }
                    }

                }
            }
            adapter.notifyDataSetChanged();
            recyclerView.requestLayout();
            if (stations != null && stations.size() == 0) {
                setHasOptionsMenu(false);
            } else {
                setHasOptionsMenu(true);
                bindItemClickListener();
                bindLongClickListener();
            }
        }
    }

    /**
     * Scrolls the grid so the item whose name equals currentStation sits offset pixels from the
     * start. The offset comes from stationOffset, or defaults to a third of the screen plus 20: on
     * a 1080-pixel-wide screen that is 1080 / 3 + 20 = 380. Nothing happens if stations or
     * currentStation is null or no name matches; if several names match, the last scroll wins.
     */
    public final void scrollToCurrentStation() {
        if (stations != null) {
            if (currentStation != null) {
                for (int i = 0; i < stations.size(); i++) {
                    Model model = stations.get(i);
                    if (currentStation.equals(model.getName())) {
                        int offset = prefs.getInt("stationOffset", (screenWidth / 3) + 20);
                        layoutManager.scrollToPositionWithOffset(i, offset);
                    }
                }
            }
        }
    }

    /**
     * Adds a StatusLayoutListener to the bottom layout's view tree observer once both views exist;
     * each call adds another listener.
     */
    public void scrollOnLayout() {
        if (bottomLayout != null && recyclerView != null) {
            bottomLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                    new StatusLayoutListener(this));
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Tapping the status line scrolls back to the playing station.
        statusText.setOnClickListener(v -> scrollToCurrentStation());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        try {
            listener = (OnFragmentInteractionListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Adds a search action whose query text changes go to StationQueryListener; the keyboard's
        // action key is set to Done.
        inflater.inflate(R.menu.menu_search, menu);
        MenuItem menuItem = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) menuItem.getActionView();
        searchView.setQueryHint(getString(R.string.query_stations_hint));
        searchView.setImeOptions(EditorInfo.IME_ACTION_DONE);
        searchView.setOnQueryTextListener(new StationQueryListener(this));
    }

    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_station, container, false);
        // Screen width is read once here and reused for scroll offsets and the dialog size.
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        recyclerView = view.findViewById(R.id.recycler);
        bottomLayout = view.findViewById(R.id.bottom_lo);
        statusText = view.findViewById(R.id.bottom_status);
        noFavouritesText = view.findViewById(R.id.tV_no_fav);
        statusText.setSelected(true);
        // Tells the RecyclerView its own size does not depend on the adapter contents, so data
        // changes need not relayout the RecyclerView itself.
        recyclerView.setHasFixedSize(true);
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        currentStation = prefs.getString("now_station", null);

        String stationListString;

            // CategoryActivity shows the filtered list stored under category_list; any other host
            // shows the full station_list.
            if (context instanceof CategoryActivity) {
                stationListString = prefs.getString("category_list",
                        null);
            } else {
                stationListString = prefs.getString("station_list",
                        null);
            }
        // Gson returns null when the stored string is null, so stations and the adapter's list are
        // null when nothing was saved yet.
        List<Model> modelList = new Gson().fromJson(stationListString, new StationListToken(this).getType());
                stations = modelList;
                // The column count comes from an integer resource, so it can differ per
                // configuration such as screen size or orientation.
                final int spanCount = context.getResources().getInteger(R.integer.spanCount);
                layoutManager = new GridLayoutManager(context, spanCount);
                recyclerView.setLayoutManager(layoutManager);
                adapter = new StationAdapter(context, modelList, 1);
                // A zero change duration removes the change animation on updated items, for
                // example when the playing station is redrawn.
                recyclerView.getItemAnimator().setChangeDuration(0);
                recyclerView.setAdapter(adapter);
                // The listeners are bound only after the adapter exists, since both bind methods
                // call into it.
                bindItemClickListener();
                bindLongClickListener();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (recyclerView != null) {
            recyclerView = null;
        }
        if (adapter != null) {
            adapter = null;
        }
        if (layoutManager != null) {
            layoutManager = null;
        }
        Runtime.getRuntime().gc();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
        context = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        boolean scroll = prefs.getBoolean("scroll", false);
        String status = prefs.getString("status", null);
        currentStation = prefs.getString("now_station", null);
        if (!scroll || context instanceof CategoryActivity) {
            if (status != null && currentStation != null) {
                showStatus(false, String.format("%s - %s", currentStation, status));
            }
        }
        scrollToCurrentStation();
    }

    /**
     * A long press opens a dialog sized to 90 percent of the screen width (972 pixels on a
     * 1080-pixel screen) with play and favourite actions for that position. Favourites are
     * reloaded from preferences first, so the favourite label and the add or remove call below
     * work on current data.
     */
    public final void bindLongClickListener() {
        adapter.mSetOnLongClickListener(position -> {
            stationDialog = new Dialog(context);
            stationDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            stationDialog.setContentView(R.layout.popup_station);
            stationDialog.getWindow().setLayout((screenWidth * 90) / 100, WindowManager.LayoutParams.WRAP_CONTENT);
            TextView titleText = stationDialog.findViewById(R.id.title);
            TextView playText = stationDialog.findViewById(R.id.one);
            TextView favouriteText = stationDialog.findViewById(R.id.two);
            String station = stations.get(position).getName();
            titleText.setText(station);
            String status = prefs.getString("status", null);
            String favouritesString = prefs.getString("favourite_list", null);
            favourites = new Gson().fromJson(favouritesString,
                    new FavouriteNamesToken(this).getType());
            if (favourites != null && favourites.contains(station)) {
                favouriteText.setText(getString(R.string.favourites_remove));
            } else {
                favouriteText.setText(getString(R.string.favourites_add));
            }
            // The play label reads stop only when this is the current station and the stored
            // status equals the playing text; another station always offers start, and a null
            // status for the current station leaves the layout's own text.
            if (currentStation != null && currentStation.equals(station)) {
                if (status != null && !status.equals(getString(R.string.status_playing))) {
                    playText.setText(getString(R.string.start_playing));
                } else if (status != null && status.equals(getString(R.string.status_playing))) {
                    playText.setText(getString(R.string.stop_play));
                }
            } else {
                playText.setText(getString(R.string.start_playing));
            }
            stationDialog.show();

            // Each action disables its own view at once and runs after 100 ms, so repeated taps
            // during the delay cannot queue a second action; the dialog is dismissed afterwards.
            playText.setOnClickListener(v -> {
                playText.setClickable(false);
                new Handler().postDelayed(() -> {
                    playStation(position);
                    stationDialog.dismiss();
                }, 100);
            });
            favouriteText.setOnClickListener(v -> {
                favouriteText.setClickable(false);
                new Handler().postDelayed(() -> {
                    // The label set above decides the action: add when it shows the add text,
                    // otherwise remove.
                    if (favouriteText.getText().equals(getString(R.string.favourites_add))) {
                        addFavourite(station);
                    } else {
                        removeFavourite(station, position);
                    }
                    stationDialog.dismiss();
                }, 100);
            });
        });
    }

    /**
     * Searches the running services for one whose class name equals that of serviceClass. From
     * Android 8.0 getRunningServices reports only the caller's own services, which covers this
     * check.
     */
    public final boolean isServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Removes the name from the favourites, saves the list, tells the play service if it runs and
     * informs the host with a null url; this part is skipped when favourites was never loaded. The
     * grid item at position is removed only on the favourites tab of CategoryActivity, and an
     * emptied list then shows the no-favourites text.
     */
    public final void removeFavourite(String stationName, int position) {
        if (favourites != null) {
            favourites.remove(stationName);
            prefsEditor = prefs.edit();
            String favouritesString = new Gson().toJson(favourites);
            prefsEditor.putString("favourite_list", favouritesString);
            prefsEditor.apply();
            if (isServiceRunning(PlayService.class)) {
                // A running PlayService is sent the favourite action. From Android 8.0
                // startForegroundService is used, because an app in the background may not start a
                // service with startService there.
                Intent favIntent = new Intent(context, PlayService.class);
                favIntent.setAction("calbevia.favourite_fragment");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    context.startForegroundService(favIntent);
                } else {
                    context.startService(favIntent);
                }
            }
            if (listener != null) {
                listener.onListStationChanged(stationName, null);
            }
        }
        if (context instanceof CategoryActivity) {
            if (context.getString(R.string.tab_text_favourite).equals(prefs.getString("category", "category"))) {
                stations.remove(position);
                if (adapter != null)
                    adapter.notifyItemRemoved(position);
                if (stations.size() == 0) {
                    noFavouritesText.setVisibility(View.VISIBLE);
                    noFavouritesText.requestLayout();
                    setHasOptionsMenu(false);
                }
            }
        }
    }

    /**
     * Marks the station at position as playing and saves its name, url, logo and a Base64 PNG copy
     * of its shown logo in preferences. It then redraws, scrolls to the item and reports it to the
     * host with its url. Nothing is saved when the item's view holder is not currently laid out.
     */
    public final void playStation(int position) {
        currentStation = stations.get(position).getName();
        String stationUrl = stations.get(position).getUrl();
        String stationLogo = stations.get(position).getLogo();
        RecyclerView.ViewHolder holder =
                recyclerView.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            return;
        }

        prefsEditor = prefs.edit();
        Bitmap bitmap;
        try {
            ImageView logoImage = holder.itemView.findViewById(R.id.stationLogo);
            BitmapDrawable drawable = (BitmapDrawable) logoImage.getDrawable();
            bitmap = drawable.getBitmap();
        } catch (NullPointerException e) {
            String imageInBase64 = prefs.getString("default_logo", "");
            byte[] imageAsBytes = Base64.decode(imageInBase64, Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(imageAsBytes, 0, imageAsBytes.length);
        }
        bitmap.setHasAlpha(true);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument of 100 has no effect on the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        String imageString = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
        // All keys go in one editor, and apply() writes them together in the background.
        prefsEditor.putBoolean("block", false);
        prefsEditor.putString("now_station", currentStation);
        prefsEditor.putString("now_url", stationUrl);
        prefsEditor.putString("now_logo", stationLogo);
        prefsEditor.putString("logo_data", imageString);
        prefsEditor.apply();

        adapter.notifyDataSetChanged();
        recyclerView.invalidate();

        // scroll to the click item
        layoutManager.scrollToPosition(position);
        recyclerView.requestLayout();
        if (listener != null)
            listener.onListStationChanged(currentStation, stationUrl);
    }

    /**
     * Adds the name once, creating the list if none was loaded, and saves it under favourite_list.
     * It notifies a running PlayService the same way removeFavourite does and reports the change
     * to the host with a null url; a name already present is still saved and reported.
     */
    public final void addFavourite(String stationName) {
        if (favourites != null) {
            if (!favourites.contains(stationName)) {
                favourites.add(stationName);
            }
        } else {
            favourites = new ArrayList<>();
            favourites.add(stationName);
        }
        prefsEditor = prefs.edit();
        String favouritesString = new Gson().toJson(favourites);
        prefsEditor.putString("favourite_list", favouritesString);
        prefsEditor.apply();
        if (isServiceRunning(PlayService.class)) {
            Intent favIntent = new Intent(context, PlayService.class);
            favIntent.setAction("calbevia.favourite_fragment");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(favIntent);
            } else {
                context.startService(favIntent);
            }
        }
        if (listener != null) {
            listener.onListStationChanged(stationName, null);
        }
    }

    /**
     * When hide is true the status line is hidden. A layout listener is registered either way.
     */
    public void showStatus(boolean hide, String status) {
        if (hide) {
            statusText.setVisibility(View.GONE);
            scrollOnLayout();
            return;
        }
        statusText.setText(status);
        statusText.setVisibility(View.VISIBLE);
        scrollOnLayout();
    }

    /**
     * Tapping a grid item plays the station at that position.
     */
    public final void bindItemClickListener() {
        adapter.mSetOnItemClickListener(this::playStation);
    }

    /**
     * Ignores a name equal to the current one; otherwise it records the name, redraws the grid and
     * scrolls to it. A null name is stored, and the scroll then does nothing.
     */
    public void updateNowPlaying(String nowPlaying) {
        if (currentStation != null && currentStation.equals(nowPlaying)) {
            return; // no need to reload
        }
        currentStation = nowPlaying;
        adapter.notifyDataSetChanged();
        recyclerView.requestLayout();
        scrollToCurrentStation();
    }

}
