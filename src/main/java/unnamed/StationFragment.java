/*
 * Shows radio stations in a RecyclerView, grouped into sections built from JSON lists saved in the
 * default SharedPreferences, and offers a long-press popup to play or favourite a station.
 * loadStationLists decodes those lists into StationSection items, and refreshAdapter,
 * refreshAdapterUnlessBlocked and reloadAdapter install a new CategoryAdapter over them. The
 * static get and set helpers let code outside an instance read and replace fields such as
 * stations, stationAdapter and gridLayoutManager. Playing, popup and scrolling rely on those
 * fields being set. Playing and favouriting write back to preferences and notify the host
 * activity, which must implement OnStationChangeListener.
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
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import calbevia.myteluguradio.Model;
import calbevia.myteluguradio.PlayService;
import calbevia.myteluguradio.R;
import calbevia.myteluguradio.StationAdapter;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Fragment
 */
public class StationFragment extends Fragment {

    /**
     * Set in onAttach and cleared in onDetach; most methods read it, so they work only while the
     * fragment is attached.
     */
    public Context context;
    public RecyclerView recyclerView;
    /**
     * Section adapter; each rebuild installs a new instance rather than updating this one.
     */
    public CategoryAdapter adapter;
    public LinearLayoutManager linearLayoutManager;
    public SharedPreferences prefs;
    /**
     * While set, refreshAdapter and refreshAdapterUnlessBlocked skip rebuilding sections; its
     * click callbacks supply the positions used with stations.
     */
    public StationAdapter stationAdapter;
    public SharedPreferences.Editor editor;
    public GridLayoutManager gridLayoutManager;
    /**
     * Assigned only through setStations; positions from stationAdapter callbacks index into it.
     */
    public List<Model> stations;
    public OnStationChangeListener listener;
    /**
     * Current station name, read from "now_station" or set by playStation; the popup compares
     * against it to pick the play label.
     */
    public String nowStation;
    /**
     * Favourite names reloaded from "favourite_list" each time the popup opens; addFavourite and
     * removeFavourite edit and save this list.
     */
    public ArrayList<String> favourites;
    /**
     * Screen width in pixels taken in onCreateView, used for the popup width and the default
     * scroll offset.
     */
    public int screenWidth;
    public LinearLayout bottomLayout;
    public TextView statusView;
    public Dialog dialog;

    /**
     * Rows shown by the section adapter; loadStationLists replaces its contents in place.
     */
    public List<Object> items = new ArrayList<>();

    public StationFragment() {
        super();
    }

    /**
     * These static helpers and the setters further down only read or assign fields or register
     * listeners on the given fragment.
     */
    public static LinearLayout getBottomLayout(StationFragment fragment) {
        return fragment.bottomLayout;
    }

    public static RecyclerView getRecyclerView(StationFragment fragment) {
        return fragment.recyclerView;
    }

    public static SharedPreferences getPrefs(StationFragment fragment) {
        return fragment.prefs;
    }

    public static List<Model> getStations(StationFragment fragment) {
        return fragment.stations;
    }

    public static Context getAttachedContext(StationFragment fragment) {
        return fragment.context;
    }

    public static GridLayoutManager getGridLayoutManager(StationFragment fragment) {
        return fragment.gridLayoutManager;
    }

    public static StationAdapter getStationAdapter(StationFragment fragment) {
        return fragment.stationAdapter;
    }

    public static void attachItemClickListener(StationFragment fragment) {
        fragment.setItemClickListener();
    }

    public static void attachLongClickListener(StationFragment fragment) {
        fragment.setLongClickListener();
    }

    public static LinearLayoutManager getLinearLayoutManager(StationFragment fragment) {
        return fragment.linearLayoutManager;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // statusView is found in onCreateView, which runs before this callback; tapping the status
        // line scrolls the grid to the current station.
        statusView.setOnClickListener(v -> scrollToNowStation());
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
        try {
            // The host activity must implement OnStationChangeListener, otherwise attaching fails
            // with ClassCastException.
            listener = (OnStationChangeListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The options menu is requested on every creation, as a restored fragment does not keep it.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        inflater.inflate(R.menu.menu_search, menu);

        MenuItem searchItem = menu.findItem(R.id.action_search);
        // The menu resource must give the search item a SearchView action view, or this cast
        // fails.
        final SearchView searchView = (SearchView) searchItem.getActionView();

        searchView.setQueryHint(getString(R.string.query_stations_hint));
        searchView.setImeOptions(EditorInfo.IME_ACTION_DONE);

        searchItem.setOnActionExpandListener(new SearchExpandListener(this));

        searchView.setOnQueryTextListener(new SearchQueryListener(this));
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_station, container, false);

        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Must be set here before any popup or scroll reads screenWidth.
        screenWidth = metrics.widthPixels;

        recyclerView = view.findViewById(R.id.recycler);
        bottomLayout = view.findViewById(R.id.bottom_lo);
        statusView = view.findViewById(R.id.bottom_status);

        statusView.setSelected(true);

        recyclerView.setHasFixedSize(true);

        prefs = PreferenceManager.getDefaultSharedPreferences(context);

        linearLayoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);

        loadStationLists();

        adapter = new CategoryAdapter(context, items);
        // A change duration of zero makes item change animations instant, so rows refresh without
        // a cross-fade.
        recyclerView.getItemAnimator().setChangeDuration(0);
        recyclerView.setAdapter(adapter);

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping the views, adapters and layout managers lets them be collected once the
        // fragment is destroyed, and a collection is then requested.
        if (recyclerView != null) {
            recyclerView = null;
        }
        if (adapter != null) {
            adapter = null;
        }
        if (linearLayoutManager != null) {
            linearLayoutManager = null;
        }
        if (stationAdapter != null) {
            stationAdapter = null;
        }
        if (gridLayoutManager != null) {
            gridLayoutManager = null;
        }

        Runtime.getRuntime().gc();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
        // After this point, methods that use context or listener must not run.
        context = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A true "scroll" flag skips restoring the status line; otherwise both saved values must
        // exist, and they are shown as name, " - ", then status.
        if (!prefs.getBoolean("scroll", false)) {
            String status = prefs.getString("status", null);
            nowStation = prefs.getString("now_station", null);
            if (status != null && nowStation != null) {
                showStatus(false, String.format("%s - %s", nowStation, status));
            }
        }
    }

    public static List<Model> setStations(StationFragment fragment, List<Model> stations) {
        fragment.stations = stations;
        return stations;
    }

    /**
     * Does nothing once stationAdapter is set; otherwise rebuilds items from preferences and
     * installs a new CategoryAdapter.
     */
    public void refreshAdapter() {
        if (stationAdapter != null) {
            return;
        }

        loadStationLists();

        adapter = new CategoryAdapter(context, items);
        recyclerView.getItemAnimator().setChangeDuration(0);
        recyclerView.setAdapter(adapter);
    }

    public void refreshAdapterUnlessBlocked() {
        // Like refreshAdapter, but a true "block" flag also stops the rebuild; playStation writes
        // it back to false.
        if (prefs.getBoolean("block", false)) {
            return;
        }

        if (stationAdapter != null) {
            return;
        }

        loadStationLists();

        adapter = new CategoryAdapter(context, items);
        recyclerView.getItemAnimator().setChangeDuration(0);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Missing preference strings decode to null through Gson, and without a station list no
     * section is built, leaving items empty.
     */
    public final void loadStationLists() {
        List<Object> tmpItems = new ArrayList<>();

        prefs = PreferenceManager.getDefaultSharedPreferences(context);

        String stationJson = prefs.getString("station_list", null);
        String updateJson = prefs.getString("update_list", null);
        String favJson = prefs.getString("favourite_list", null);
        String recentJson = prefs.getString("recent_list", null);

        List<Model> list = new Gson().fromJson(stationJson, new StationsTypeToken(this).getType());
        List<Model> updateList = new Gson().fromJson(updateJson, new UpdatesTypeToken(this).getType());
        ArrayList<String> favList = new Gson().fromJson(favJson, new FavouritesTypeToken(this).getType());
        ArrayList<String> recentList = new Gson().fromJson(recentJson, new RecentTypeToken(this).getType());

        ArrayList<String> categories = new ArrayList<>();
        // Categories begin with the favourite, recent and update tab labels, then add each
        // distinct non-null station category in order of first appearance.
        if (list != null) {
            categories.add(context.getString(R.string.tab_text_favourite));
            categories.add(context.getString(R.string.tab_text_recent));
            categories.add(context.getString(R.string.tab_text_update));
            for (int i = 0; i < list.size(); i++) {
                Model model = list.get(i);
                if (model.getCategory() != null && !categories.contains(model.getCategory())) {
                    categories.add(model.getCategory());
                }
            }
        }

        String seeAllText = context.getString(R.string.see_all);

        if (list != null) {
            for (String category : categories) {
                List<Model> sectionStations = new ArrayList<>();

                ArrayList<String> sublist = new ArrayList<>();

                // Favourite and recent use saved name lists; the update tab takes updateList as
                // is, without matching it against the station list.
                if (category.equals(context.getString(R.string.tab_text_favourite))) {
                    sublist = favList;
                } else if (category.equals(context.getString(R.string.tab_text_recent))) {
                    sublist = recentList;
                } else if (updateList != null) {
                    if (category.equals(context.getString(R.string.tab_text_update))) {
                        sectionStations = updateList;
                    }
                }

                // Names are matched in saved order, so favourites ["A", "C"] against stations A,
                // B, C give a section A then C; a missing name list leaves the section empty.
                if (sublist != null && (category.equals(context.getString(R.string.tab_text_favourite)) || category.equals(context.getString(R.string.tab_text_recent)))) {
                    for (String station : sublist) {
                        for (int i = 0; i < list.size(); i++) {
                            Model model = list.get(i);

                            if (station != null) {
                                if (station.equals(model.getName())) {
                                    sectionStations.add(model);
                                }
                            }
                        }
                    }
                } else if (!(category.equals(context.getString(R.string.tab_text_favourite)) || category.equals(context.getString(R.string.tab_text_recent)) || category.equals(context.getString(R.string.tab_text_update)))) {

                    // Any other category collects stations whose category equals it, in
                    // station-list order.
                    for (int i = 0; i < list.size(); i++) {
                        Model model = list.get(i);

                        if (category.equals(model.getCategory())) {
                            sectionStations.add(model);
                        }
                    }
                }

                // Empty sections are dropped, so a tab with no stations gets no row.
                if (sectionStations.size() > 0) {
                    tmpItems.add(new StationSection(category, seeAllText, sectionStations));
                }
            }
        }

        // Sections are built in a separate list and copied in only at the end, so an exception
        // while decoding or matching leaves the previous items unchanged.
        items.clear();
        items.addAll(tmpItems);
    }

    public final void setItemClickListener() {
        // stationAdapter must be set first; a tap plays the station at that position.
        stationAdapter.mSetOnItemClickListener(this::playStation);
    }

    public final void setLongClickListener() {
        stationAdapter.mSetOnLongClickListener(position -> {

            // A new popup is built on each long press, sized to 90 percent of the screen width,
            // e.g. 972 pixels on a 1080-pixel screen.
            dialog = new Dialog(context);

            // Do not show title
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Popup layout
            dialog.setContentView(R.layout.popup_station);
            // popup width
            dialog.getWindow().setLayout(((screenWidth * 90) / 100), LinearLayout.LayoutParams.WRAP_CONTENT);

            TextView station = dialog.findViewById(R.id.title);
            TextView play = dialog.findViewById(R.id.one);
            TextView favourite = dialog.findViewById(R.id.two);

            final String stationName = stations.get(position).getName();

            station.setText(stationName);

            String status = prefs.getString("status", null);
            String favJson = prefs.getString("favourite_list", null);

            // Favourites are reread on each long press, so the add or remove below works on the
            // saved list.
            favourites = new Gson().fromJson(favJson, new FavouriteNamesTypeToken(this).getType());

            if (favourites != null && favourites.contains(stationName)) {
                favourite.setText(getString(R.string.favourites_remove));
            } else {
                favourite.setText(getString(R.string.favourites_add));
            }

            // The button offers stop only when this station is current and the saved status equals
            // the playing text; any other station offers start.
            if (nowStation != null && nowStation.equals(stationName)) {
                if (status != null && !status.equals(getString(R.string.status_playing))) {
                    play.setText(getString(R.string.start_playing));
                } else if (status != null && status.equals(getString(R.string.status_playing))) {
                    play.setText(getString(R.string.stop_play));
                }
            } else {
                play.setText(getString(R.string.start_playing));
            }

            dialog.show();

            play.setOnClickListener(view -> {
                // Disabling the button before the 100 ms delay keeps a second tap from queuing
                // another run before the dialog closes.
                play.setClickable(false);
                new Handler().postDelayed(() -> {
                    playStation(position);
                    dialog.dismiss();
                }, 100);
            });

            favourite.setOnClickListener(view -> {
                favourite.setClickable(false);
                new Handler().postDelayed(() -> {
                    // The label chosen when the popup opened decides between add and remove.
                    if (favourite.getText().equals(getString(R.string.favourites_add))) {
                        addFavourite(stationName);
                    } else {
                        removeFavourite(stationName);
                    }
                    dialog.dismiss();
                }, 100);
            });
        });
    }

    public final void scrollToNowStation() {
        // Does nothing unless stationAdapter, stations and a saved current station all exist;
        // gridLayoutManager must then be set too.
        nowStation = prefs.getString("now_station", null);

        if (stationAdapter != null) {
            if (stations != null) {
                if (nowStation != null) {
                    for (int i = 0; i < stations.size(); i++) {
                        Model model = stations.get(i);
                        // The loop does not stop at a match, so with duplicate names the last
                        // match decides the final position.
                        if (nowStation.equals(model.getName())) {
                            // The default offset is a third of the screen width plus 20, e.g. 380
                            // pixels on a 1080-pixel screen.
                            int offset = prefs.getInt("stationOffset", (screenWidth / 3) + 20);
                            gridLayoutManager.scrollToPositionWithOffset(i, offset);
                        }
                    }
                }
            }
        }
    }

    public void addLayoutListener() {
        if (bottomLayout != null && recyclerView != null) {
            // Each call registers one more listener on the bottom layout's view tree.
            bottomLayout.getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutListener(this));
        }
    }

    public static GridLayoutManager setGridLayoutManager(StationFragment fragment, GridLayoutManager gridLayoutManager) {
        fragment.gridLayoutManager = gridLayoutManager;
        return gridLayoutManager;
    }

    public static StationAdapter setStationAdapter(StationFragment fragment, StationAdapter stationAdapter) {
        fragment.stationAdapter = stationAdapter;
        return stationAdapter;
    }

    public static LinearLayoutManager setLinearLayoutManager(StationFragment fragment, LinearLayoutManager linearLayoutManager) {
        fragment.linearLayoutManager = linearLayoutManager;
        return linearLayoutManager;
    }

    /**
     * Unlike refreshAdapter, this rebuilds and installs a new CategoryAdapter even when
     * stationAdapter is set.
     */
    public void reloadAdapter() {
        loadStationLists();

        adapter = new CategoryAdapter(context, items);
        recyclerView.getItemAnimator().setChangeDuration(0);
        recyclerView.setAdapter(adapter);
    }

    public final void playStation(int position) {
        nowStation = stations.get(position).getName();

        String url = stations.get(position).getUrl();
        String logo = stations.get(position).getLogo();

        // With no view holder at this position nothing is saved and the host is not told.
        RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(position);
        if (viewHolder == null) {
            return;
        }

        editor = prefs.edit();

        Bitmap bitmap;

        // If the row's logo view or drawable is missing, the NullPointerException path decodes the
        // Base64 "default_logo" preference instead.
        try {
            ImageView logoView = viewHolder.itemView.findViewById(R.id.stationLogo);
            BitmapDrawable bitmapDrawable = ((BitmapDrawable) logoView.getDrawable());
            bitmap = bitmapDrawable.getBitmap();
        } catch (NullPointerException e) {
            String defaultImg = prefs.getString("default_logo", "");
            byte[] imageAsBytes = Base64.decode(defaultImg, Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(imageAsBytes, 0, imageAsBytes.length);
        }

        bitmap.setHasAlpha(true);

        // The logo is stored as a full-quality PNG, Base64-encoded, under "logo_data".
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        String logoData = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);

        // Clearing "block" lets refreshAdapterUnlessBlocked rebuild again; apply writes in the
        // background.
        editor.putBoolean("block", false);
        editor.putString("now_station", nowStation);
        editor.putString("now_url", url);
        editor.putString("now_logo", logo);
        editor.putString("logo_data", logoData);
        editor.apply();

        // Redraws the grid and scrolls it to the played station; gridLayoutManager must be set.
        stationAdapter.notifyDataSetChanged();
        recyclerView.invalidate();
        gridLayoutManager.scrollToPosition(position);
        recyclerView.requestLayout();

        if (listener != null) {
            listener.onCategoryStationChanged(nowStation, url);
        }
    }

    /**
     * hide=true hides the status line, and hide=false displays the given text. Both paths add a
     * layout listener.
     */
    public void showStatus(boolean hide, String status) {
        if (hide) {
            statusView.setVisibility(View.GONE);

            addLayoutListener();
        } else {
            statusView.setText(status);
            statusView.setVisibility(View.VISIBLE);

            addLayoutListener();
        }
    }

    public final void addFavourite(String name) {
        // A name is added only once; with no list loaded, a new list holding only this name
        // replaces the saved favourites.
        if (favourites != null) {
            if (!favourites.contains(name)) {
                favourites.add(name);
            }
        } else {
            favourites = new ArrayList<>();
            favourites.add(name);
        }

        editor = prefs.edit();

        String savedFavourites = new Gson().toJson(favourites);

        editor.putString("favourite_list", savedFavourites);
        editor.apply();

        // A running PlayService is told of the change by an intent with its own action; from
        // Android O a service is started with startForegroundService.
        if (isServiceRunning(PlayService.class)) {
            Intent serviceIntent = new Intent(context, PlayService.class);
            serviceIntent.setAction("calbevia.favourite_fragment");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(serviceIntent);
            } else {
                context.startService(serviceIntent);
            }
        }

        if (listener != null) {
            // A null URL tells the host this call reports a favourite change rather than a play.
            listener.onCategoryStationChanged(name, null);
        }
    }

    public final void removeFavourite(String name) {
        // With no list loaded nothing is saved, sent or reported; remove drops only the first
        // matching name.
        if (favourites != null) {
            favourites.remove(name);
        } else {
            return;
        }

        editor = prefs.edit();
        String savedFavourites = new Gson().toJson(favourites);
        editor.putString("favourite_list", savedFavourites);
        editor.apply();

        if (isServiceRunning(PlayService.class)) {
            Intent serviceIntent = new Intent(context, PlayService.class);
            serviceIntent.setAction("calbevia.favourite_fragment");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(serviceIntent);
            } else {
                context.startService(serviceIntent);
            }
        }

        if (listener != null) {
            listener.onCategoryStationChanged(name, null);
        }
    }

    public final boolean isServiceRunning(Class<?> serviceClass) {
        // From Android O, getRunningServices lists only the caller's own services, which still
        // covers PlayService.
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Implemented by the host activity; url is null when a favourite change is reported.
     */
    public interface OnStationChangeListener {
        void onCategoryStationChanged(String station, String url);
    }
}
