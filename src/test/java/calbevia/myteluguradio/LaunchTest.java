/*
 * Robolectric tests of the launch screen, MainActivity. Each test points the remote.database.url
 * system property at a JSON fixture file and builds the activity. nextScreen then steps the main
 * looper until the activity finishes, and the test checks the screen it started and the lists
 * saved to default preferences, read back through saved(). The last test checks when the retry
 * message appears and that a tap loads again.
 */
package calbevia.myteluguradio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    /**
     * The fixture's file: URI; it holds five stations, two of them with update_te above 0.
     */
    static final String DATA = new File("stubs/stations.json").toURI().toString();

    @After
    public void clearAddress() {
        // Cleared after every test so the next one cannot inherit an address.
        System.clearProperty("remote.database.url");
    }

    static Intent launcher() {
        return Intent.makeMainActivity(new ComponentName(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    // Waits (bounded) for the database read and the save task until the activity hands off
    static Intent nextScreen(MainActivity activity) throws InterruptedException {
        // Runs at most 500 rounds of 10 ms, about 5 s. Sleeping gives background threads time, and
        // idling runs what they posted to the main thread.
        for (int i = 0; i < 500 && !activity.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Failing here reports the hang instead of returning a null next screen.
        assertTrue(activity.isFinishing());
        return shadowOf(activity).getNextStartedActivity();
    }

    static Intent launch(Intent intent) throws InterruptedException {
        return nextScreen(Robolectric.buildActivity(MainActivity.class, intent).setup().get());
    }

    static List<Model> saved(String key) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // An anonymous TypeToken subclass keeps List<Model> for Gson.
        return new Gson().fromJson(prefs.getString(key, null), new TypeToken<List<Model>>() {}.getType());
    }

    @Test
    public void launchSavesStationsAndOpensTabbedScreen() throws Exception {
        System.setProperty("remote.database.url", DATA);
        Intent next = launch(launcher());
        assertEquals(TabbedActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("OpenDialog", next.getAction());
        assertEquals(5, saved("station_list").size());
        // Only update_te above 0 counts, newest first
        List<Model> updates = saved("update_list");
        assertEquals(2, updates.size());
        assertEquals("Station Four", updates.get(0).getName());
        assertEquals("Station Two", updates.get(1).getName());
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        assertTrue(prefs.getString("default_logo", "").length() > 0);
        assertEquals("http://127.0.0.1:8000/privacy.html", prefs.getString("privacy", null));
    }

    @Test
    public void dataExtraOpensUpdatesCategoryOnlyWithUpdates() throws Exception {
        // A fixture with one station whose update_te is 0, so there are no updates and the "data"
        // extra falls back to TabbedActivity.
        File none = File.createTempFile("stations", ".json");
        none.deleteOnExit();
        Files.write(none.toPath(), ("{\"Telugu Radio\":{\"stations\":[{\"name\":\"A\",\"url\":\"u\","
                + "\"update_te\":\"0\",\"category\":\"Music\"}]}}").getBytes("UTF-8"));
        System.setProperty("remote.database.url", none.toURI().toString());
        assertEquals(TabbedActivity.class.getName(), launch(launcher().putExtra("data", "1")).getComponent().getClassName());

        System.setProperty("remote.database.url", DATA);
        Intent next = launch(launcher().putExtra("data", "1"));
        assertEquals(CategoryActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Updates", next.getStringExtra("category"));
        // category_list holds exactly the two updated stations handed to the Updates category.
        assertEquals(2, saved("category_list").size());
    }

    @Test
    public void unreadableAddressShowsRetryAfter20sAndTapLoadsAgain() throws Exception {
        System.setProperty("remote.database.url", new File("stubs/none.json").toURI().toString());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcher()).setup().get();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // The retry message must stay hidden through 19 s and show once 20 s have passed.
        looper.idleFor(Duration.ofSeconds(19));
        assertEquals(View.GONE, activity.retryMessage.getVisibility());
        looper.idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, activity.retryMessage.getVisibility());

        System.setProperty("remote.database.url", DATA);
        // Tapping the main content hides the message and loads again, this time from the readable
        // fixture.
        activity.findViewById(R.id.main_content).performClick();
        assertEquals(View.GONE, activity.retryMessage.getVisibility());
        assertEquals(TabbedActivity.class.getName(), nextScreen(activity).getComponent().getClassName());
    }
}
