/*
 * Robolectric tests that drive CategoryActivity through its single StationListFragment page. Each
 * test starts from two News stations stored as Gson JSON and opens the activity with a category
 * through open(). It then acts on the page's RecyclerView, or sends local broadcasts through
 * TabbedActivityTest.broadcast, and checks the adapter, the started service or activity, and the
 * status and sleep texts. Preferences written between steps decide what the page shows after each
 * broadcast.
 */
package calbevia.myteluguradio;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import unnamed.StationListFragment;

@RunWith(RobolectricTestRunner.class)
public class CategoryActivityTest {

    Application app;
    SharedPreferences prefs;
    /**
     * Both stations have category "News", so open("News") lists two rows, with Alpha FM first.
     */
    List<Model> stations = Arrays.asList(
            new Model("", "Alpha FM", "http://127.0.0.1/a", "2", "News"),
            new Model("", "Beta FM", "http://127.0.0.1/b", "1", "News"));

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // apply() updates the in-memory preferences at once, so an activity built later in the
        // same test reads these lists.
        prefs.edit().putString("station_list", new Gson().toJson(stations))
                .putString("category_list", new Gson().toJson(stations)).apply();
    }

    CategoryActivity open(String category) {
        // The category goes into both preferences and the intent extra. setup() runs create, start
        // and resume, and idling the main looper then runs whatever those steps posted before the
        // test asserts.
        prefs.edit().putString("category", category).apply();
        CategoryActivity activity = Robolectric.buildActivity(CategoryActivity.class,
                new Intent(app, CategoryActivity.class).putExtra("category", category)).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    static void send(CategoryActivity a, String action, String key, Object value) {
        TabbedActivityTest.broadcast(a, action, key, value);
    }

    @Test
    public void showsCategoryPlaysAndGoesBack() {
        CategoryActivity activity = open("News");
        StationListFragment page = activity.categoryFragment;
        assertEquals(2, page.adapter.getItemCount());
        // Tapping row 0 must start the play service with the start action and that row's name as
        // "Station".
        page.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals("calbevia.start", started.getAction());
        assertEquals("Alpha FM", started.getStringExtra("Station"));
        // Back must start TabbedActivity with the category action and also finish this activity.
        activity.onBackPressed();
        Intent back = shadowOf(activity).getNextStartedActivity();
        assertEquals(TabbedActivity.class.getName(), back.getComponent().getClassName());
        assertEquals("calbevia.category", back.getAction());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void recreatedCategoryKeepsOnePage() {
        prefs.edit().putString("category", "News").apply();
        CategoryActivity recreated = Robolectric.buildActivity(CategoryActivity.class,
                new Intent(app, CategoryActivity.class).putExtra("category", "News")).setup().recreate().get();
        ShadowLooper.idleMainLooper();
        assertEquals(Collections.singletonList(recreated.categoryFragment), TabbedActivityTest.pages(recreated));
        assertNotNull(((Toolbar) recreated.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search));
    }

    @Test
    public void favouritesFollowRemovalAndBroadcast() {
        String favourites = new Gson().toJson(Arrays.asList("Alpha FM", "Beta FM"));
        prefs.edit().putString("favourite_list", favourites).apply();
        CategoryActivity activity = open(app.getString(R.string.tab_text_favourite));
        StationListFragment page = activity.categoryFragment;
        // The long-click opens a dialog whose option two removes the station; the 200 ms idle lets
        // the removal finish before the count drops to 1.
        page.recyclerView.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.two).performClick();
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertEquals(1, page.adapter.getItemCount());
        assertEquals("Beta FM", page.stations.get(0).getName());

        // Restoring both names and then broadcasting brings the count back to 2, so the page
        // rereads favourite_list when the broadcast arrives.
        prefs.edit().putString("favourite_list", favourites).apply();
        send(activity, "favouriteKey", "fKey", "Alpha FM");
        assertEquals(2, page.adapter.getItemCount());
    }

    @Test
    public void recentAndStatusFollowBroadcasts() {
        CategoryActivity activity = open(app.getString(R.string.tab_text_recent));
        StationListFragment page = activity.categoryFragment;
        // recent_list is written after opening, so only the "recentKey" broadcast can make the
        // page show Beta FM.
        prefs.edit().putString("recent_list", new Gson().toJson(Arrays.asList("Beta FM"))).apply();
        send(activity, "recentKey", "rKey", "Beta FM");
        assertEquals(1, page.adapter.getItemCount());
        assertEquals("Beta FM", page.stations.get(0).getName());

        prefs.edit().putString("now_station", "Beta FM").apply();
        send(activity, "messageKey", "mKey", "Playing");
        // The status line joins now_station and the "mKey" message with " - ".
        assertEquals("Beta FM - Playing", page.statusText.getText().toString());
        // 90000 ms is 90 s, which formats as "01:30" and makes the sleep text visible.
        send(activity, "timerKey", "tKey", 90000L);
        assertEquals(View.VISIBLE, activity.sleepText.getVisibility());
        assertEquals("01:30", activity.sleepText.getText().toString());
        // An "alarmKey" broadcast hides the sleep text again.
        send(activity, "alarmKey", "aKey", "Alarm");
        assertEquals(View.GONE, activity.sleepText.getVisibility());
    }
}
