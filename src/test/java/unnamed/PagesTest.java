/*
 * Checks the player carousel, the station grid and the category rows of TabbedActivity by clicking
 * their cards, dialogs and search boxes. setUp stores four stations, one update, one favourite,
 * one recent station, the current station and a status before building the activity, so every page
 * starts from the same data. Helpers advance the main looper and poll for work that finishes off
 * the main thread. Other helpers pop the next started service or activity to check which station
 * played or which category opened.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import calbevia.myteluguradio.CategoryActivity;
import calbevia.myteluguradio.Model;
import calbevia.myteluguradio.R;
import calbevia.myteluguradio.TabbedActivity;

/** The three pages of TabbedActivity, hosted as the program hosts them. */
@RunWith(RobolectricTestRunner.class)
public class PagesTest {

    Application app;
    SharedPreferences prefs;
    TabbedActivity activity;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // There are two stations per category. subList(3, 4) makes Delta FM the only update, and
        // Alpha FM is the station the player starts on.
        List<Model> stations = Arrays.asList(
                new Model(null, "Alpha FM", "http://127.0.0.1/a", "4", "News"),
                new Model(null, "Beta FM", "http://127.0.0.1/b", "3", "News"),
                new Model(null, "Gamma Radio", "http://127.0.0.1/c", "2", "Music"),
                new Model(null, "Delta FM", "http://127.0.0.1/d", "1", "Music"));
        Gson json = new Gson();
        prefs.edit().putString("station_list", json.toJson(stations))
                .putString("update_list", json.toJson(stations.subList(3, 4)))
                .putString("favourite_list", json.toJson(Arrays.asList("Gamma Radio")))
                .putString("recent_list", json.toJson(Arrays.asList("Beta FM")))
                .putString("now_station", "Alpha FM").putString("status", "Paused").apply();
        activity = Robolectric.buildActivity(TabbedActivity.class).setup().get();
        idle();
    }

    void idle() {
        // Advancing the clock by 200 ms runs every message due within that time, including delayed
        // posts such as scrolls, which a plain idle would leave pending.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    /**
     * Polls up to 200 times, sleeping 10 ms and idling in each round, which gives work on another
     * thread about two seconds. The final assert turns a timeout into a failure, and the last idle
     * runs whatever the finished work posted.
     */
    void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue(done.getAsBoolean());
        idle();
    }

    static RecyclerView.ViewHolder holder(RecyclerView recycler, int position) {
        return recycler.findViewHolderForAdapterPosition(position);
    }

    static String name(RecyclerView.ViewHolder holder) {
        return ((TextView) holder.itemView.findViewById(R.id.stationName)).getText().toString();
    }

    void assertPlayed(String station) {
        // getNextStartedService pops the queue, so each call checks the next service start in
        // order.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals("calbevia.start", started.getAction());
        assertEquals(station, started.getStringExtra("Station"));
    }

    List<String> favourites() {
        return new Gson().fromJson(prefs.getString("favourite_list", null), new TypeToken<List<String>>() {}.getType());
    }

    void assertOpened(String category) {
        // getNextStartedActivity pops one queued activity start per call. The category must appear
        // both as an extra and in prefs.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(CategoryActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(category, opened.getStringExtra("category"));
        assertEquals(category, prefs.getString("category", null));
    }

    /** Opens the search of a page (only the shown page has one in the toolbar) and types. */
    MenuItem search(int page, String text) {
        // Switching pages without animation and idling lets the toolbar menu be rebuilt for the
        // new page before the search item is looked up. The query is typed without being
        // submitted.
        activity.viewPager.setCurrentItem(page, false);
        idle();
        MenuItem item = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search);
        item.expandActionView();
        ((SearchView) item.getActionView()).setQuery(text, false);
        return item;
    }

    @Test
    public void playerPageListsStationsAndKeepsFavourites() {
        PlayerFragment player = activity.homeFragment;
        // All four stations are in the carousel, starting with the current station, Alpha FM.
        assertEquals(4, player.recyclerView.getAdapter().getItemCount());
        assertEquals("Alpha FM", name(holder(player.recyclerView, 0)));
        // The heart toggles the current station. The first click appends Alpha FM after the stored
        // Gamma Radio, and the second click removes it again.
        player.favouriteButton.performClick();
        assertEquals(Arrays.asList("Gamma Radio", "Alpha FM"), favourites());
        player.favouriteButton.performClick();
        assertEquals(Arrays.asList("Gamma Radio"), favourites());

        // A long click on the heart opens the Favourites category and stores its stations in
        // category_list.
        player.favouriteButton.performLongClick();
        assertOpened("Favourites");
        assertTrue(prefs.getString("category_list", "").contains("Gamma Radio"));
    }

    @Test
    public void stationGridPlaysOffersDialogAndSearches() throws InterruptedException {
        StationListFragment grid = activity.secondFragment;
        assertEquals(4, grid.recyclerView.getAdapter().getItemCount());
        // Position 2 is Gamma Radio, and a click plays it.
        holder(grid.recyclerView, 2).itemView.performClick();
        assertPlayed("Gamma Radio");
        idle();

        // A long click opens a dialog: its button two adds the station to favourites, and its
        // button one plays it.
        holder(grid.recyclerView, 3).itemView.performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.two).performClick();
        idle();
        assertEquals(Arrays.asList("Gamma Radio", "Delta FM"), favourites());
        // The player's heart is for its own station (Gamma Radio), which stays a favourite.
        assertTrue(activity.homeFragment.favourites.contains("Gamma Radio"));
        holder(grid.recyclerView, 1).itemView.performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.one).performClick();
        idle();
        assertPlayed("Beta FM");

        // "fm" matches Alpha FM, Beta FM and Delta FM but not Gamma Radio, leaving three cards
        // with Delta FM last.
        search(1, "fm");
        await(() -> grid.recyclerView.getAdapter().getItemCount() == 3);
        assertEquals("Delta FM", grid.stations.get(2).getName());
    }

    @Test
    public void categoryPageRowsPlaySeeAllAndSearchGrid() throws InterruptedException {
        StationFragment page = activity.thirdFragment;
        List<String> rows = new ArrayList<>();
        for (Object section : page.items) {
            rows.add(((StationSection) section).getCategoryName());
        }
        // Favourites, Recent and Updates come before the category rows News and Music.
        assertEquals(Arrays.asList("Favourites", "Recent", "Updates", "News", "Music"), rows);
        // Row 1 is Recent, and its only card is Beta FM. Its action button opens the whole Recent
        // category.
        CategoryAdapter.CategoryViewHolder recent = (CategoryAdapter.CategoryViewHolder) holder(page.recyclerView, 1);
        holder(recent.categoryRecycler, 0).itemView.performClick();
        assertPlayed("Beta FM");
        assertEquals("Beta FM", activity.homeFragment.nowStation);
        recent.categoryAction.performClick();
        idle();
        assertOpened("Recent");

        // Searching replaces the rows with a station grid, and "delta" leaves one card. Collapsing
        // the search drops stationAdapter and brings back the five category rows.
        MenuItem item = search(2, "delta");
        await(() -> page.recyclerView.getAdapter().getItemCount() == 1);
        holder(page.recyclerView, 0).itemView.performClick();
        assertPlayed("Delta FM");
        item.collapseActionView();
        idle();
        assertNull(page.stationAdapter);
        assertEquals(5, ((CategoryAdapter) page.recyclerView.getAdapter()).getItemCount());
    }

    @Test
    public void categoryRowTapScrollsAndHighlightsItsOwnRow() {
        // Six stations in one category, all of them favourites, make a Favourites row wider than
        // the screen.
        List<Model> news = new ArrayList<>();
        for (int i = 1; i <= 6; i++) {
            news.add(new Model(null, "News " + i, "http://127.0.0.1/" + i, "0", "News"));
        }
        Gson json = new Gson();
        prefs.edit().putString("station_list", json.toJson(news)).putString("update_list", "[]")
                .putString("favourite_list", json.toJson(Arrays.asList("News 1", "News 2", "News 3", "News 4", "News 5", "News 6")))
                .putString("recent_list", json.toJson(Arrays.asList("News 2"))).apply();
        StationFragment page = activity.thirdFragment;
        page.reloadAdapter();
        idle();
        // Rows: Favourites (six cards), Recent, News; a later row was bound after the first.
        CategoryAdapter.CategoryViewHolder favourites = (CategoryAdapter.CategoryViewHolder) holder(page.recyclerView, 0);
        // After a 40 px scroll, the last fully visible card is at position 3.
        favourites.categoryRecycler.scrollBy(40, 0);
        idle();
        LinearLayoutManager row = (LinearLayoutManager) favourites.categoryRecycler.getLayoutManager();
        assertEquals(3, row.findLastCompletelyVisibleItemPosition());
        // Tapping card 4 plays News 5 and scrolls its own row until that card is fully visible.
        holder(favourites.categoryRecycler, 4).itemView.performClick();
        idle();
        assertPlayed("News 5");
        assertEquals(4, row.findLastCompletelyVisibleItemPosition());

        // Scrolling back up binds the first row again; the other rows still follow the station.
        page.recyclerView.getAdapter().notifyItemChanged(0);
        idle();
        // Row 1 is Recent. Tapping its News 2 card plays that station, and the card's name turns
        // white.
        RecyclerView recent = ((CategoryAdapter.CategoryViewHolder) holder(page.recyclerView, 1)).categoryRecycler;
        holder(recent, 0).itemView.performClick();
        idle();
        assertPlayed("News 2");
        assertEquals(Color.WHITE, ((TextView) holder(recent, 0).itemView.findViewById(R.id.stationName)).getCurrentTextColor());
    }

    @Test
    public void playerAutoPlaysItsStationFromOffScreen() {
        PlayerFragment player = activity.homeFragment;
        // The carousel shows its first cards while the player's station is the fourth.
        player.nowStation = "Delta FM";
        // Card 3 has no view holder yet, so Delta FM is off screen before the call.
        assertNull(holder(player.recyclerView, 3));
        // scrollToNowStation brings the current station's card into view. Once the delayed work
        // has run, Delta FM is playing and saved as now_station.
        player.scrollToNowStation(2);
        idle();
        assertPlayed("Delta FM");
        assertEquals("Delta FM", prefs.getString("now_station", null));
    }
}
