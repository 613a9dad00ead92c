/*
 * Robolectric tests of PlayService, driven only through start intents. start() builds the service
 * once, feeds later intents to the same instance and idles the main looper after each. A
 * LocalBroadcastManager receiver records every "messageKey", "timerKey", "favouriteKey" and
 * "recentKey" broadcast, and sent() picks out one action's extras in arrival order. The checks
 * cover the MediaPlayer's shadow state, the status, now_station, recent_list and favourite_list
 * preferences, the foreground notification's actions, the timer countdown, the alarm stop and
 * headset clicks.
 */
package calbevia.myteluguradio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import unnamed.ClickTimerTask;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlayServiceTest {
    // Never connected: Robolectric's MediaPlayer plays whatever is registered for the address.
    private static final String URL = "http://127.0.0.1:8000/stream";

    private Application app;
    private SharedPreferences prefs;
    /**
     * JUnit makes a new instance for each test, so every test starts with an empty list.
     */
    private final List<Intent> received = new ArrayList<>();
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            received.add(intent);
        }
    };
    /**
     * Null until the first start(); reusing it keeps one service, so fields such as mediaPlayer
     * stay the same object across steps.
     */
    private ServiceController<PlayService> controller;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        for (String key : new String[]{"messageKey", "timerKey", "favouriteKey", "recentKey"}) {
            LocalBroadcastManager.getInstance(app).registerReceiver(receiver, new IntentFilter(key));
        }
        // Registers a one-hour (3600000 ms) clip with no preparation delay for URL, so prepare
        // succeeds at once and playback completes after an hour of looper time.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URL), new ShadowMediaPlayer.MediaInfo(3600000, 0));
    }

    @After
    public void tearDown() {
        // One call drops the receiver from all four filters.
        LocalBroadcastManager.getInstance(app).unregisterReceiver(receiver);
        // These statics outlive a test, so each one is reset; clickTimeout goes back to 500.
        HeadsetActionButtonReceiver.listener = null;
        HeadsetActionButtonReceiver.clickCount = 0;
        HeadsetActionButtonReceiver.clickTimeout = 500;
    }

    private PlayService start(Intent intent) {
        if (controller == null) {
            // The first start creates the service and sends start id 1; every later one sends
            // start id 2 to the same instance.
            controller = Robolectric.buildService(PlayService.class, intent).create().startCommand(0, 1);
        } else {
            controller.withIntent(intent).startCommand(0, 2);
        }
        idle();
        return controller.get();
    }

    private PlayService play() {
        // recent_list starts as B, A. Playing A must move A to the front without a duplicate,
        // giving A, B.
        prefs.edit().putString("recent_list", "[\"B\",\"A\"]").apply();
        return start(new Intent(app, PlayService.class).setAction("calbevia.start")
                .putExtra("Station", "A").putExtra("Source", URL));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<Object> sent(String key, String extra) {
        List<Object> values = new ArrayList<>();
        for (Intent intent : received) {
            if (key.equals(intent.getAction())) {
                // get() keeps the stored type, so timer values compare as Long.
                values.add(intent.getExtras().get(extra));
            }
        }
        return values;
    }

    private Notification notification(PlayService service) {
        return shadowOf(service).getLastForegroundNotification();
    }

    // Fires one of the notification's actions the way the system would, back into the service.
    private void fire(PlayService service, int index) {
        Intent action = shadowOf(notification(service).actions[index].actionIntent).getSavedIntent();
        start(action);
    }

    @Test
    public void startPlaysStreamAndPostsStation() {
        PlayService service = play();

        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(service.mediaPlayer).getState());
        assertEquals("Playing", prefs.getString("status", null));
        assertEquals("A", prefs.getString("now_station", null));
        assertEquals(Arrays.asList("Loading", "Playing"), sent("messageKey", "mKey"));
        assertEquals("A", notification(service).extras.getString(Notification.EXTRA_TITLE));
        assertEquals("[\"A\",\"B\"]", prefs.getString("recent_list", null));
        assertEquals(Arrays.asList("A"), sent("recentKey", "rKey"));

        // The server ends the stream: released, not playing, and the notification offers play
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(1));
        assertNull(service.mediaPlayer);
        assertEquals("Start playing", notification(service).actions[0].title.toString());
    }

    @Test
    public void timerCountsDownAndCountZeroEndsIt() {
        prefs.edit().putString("now_station", "A").putString("now_url", URL).apply();
        // Count is in milliseconds, and the first broadcast carries it unchanged as 5000.
        PlayService service = start(new Intent(app, PlayService.class).setAction("calbevia.timer").putExtra("Count", 5000L));
        // startForegroundService needs a notification even when only the timer started it
        assertTrue(notification(service) != null);
        // 1500 ms allows exactly one one-second tick, which gives 4000.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        // Its notification's play action starts the station that the pages stored last
        fire(service, 0);
        assertEquals("Playing", prefs.getString("status", null));
        // Count 0 ends the countdown: six more seconds after the 0 broadcast add no values, so the
        // list ends 5000, 4000, 0.
        start(new Intent(app, PlayService.class).setAction("calbevia.timer").putExtra("Count", 0L));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));

        assertEquals(Arrays.asList(5000L, 4000L, 0L), sent("timerKey", "tKey"));
    }

    @Test
    public void notificationActionsPauseAndToggleFavourite() {
        PlayService service = play();
        MediaPlayer player = service.mediaPlayer;

        // While playing, action 0 pauses and relabels itself as "Start playing".
        fire(service, 0);
        assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(player).getState());
        assertEquals("Paused", prefs.getString("status", null));
        assertEquals("Start playing", notification(service).actions[0].title.toString());

        // Action 2 shows the border icon while the station is not a favourite and the filled icon
        // once it is.
        assertEquals(R.drawable.noti_favorite_border, notification(service).actions[2].icon);
        fire(service, 2);
        assertEquals("[\"A\"]", prefs.getString("favourite_list", null));
        assertEquals(Arrays.asList("A"), sent("favouriteKey", "fKey"));
        assertEquals(R.drawable.noti_favorite, notification(service).actions[2].icon);

        // A page removes it again: the notification follows favourite_list
        prefs.edit().putString("favourite_list", "[]").apply();
        // The favourite_fragment action makes the service reread favourite_list and redraw the
        // icon.
        start(new Intent(app, PlayService.class).setAction("calbevia.favourite_fragment"));
        assertEquals(R.drawable.noti_favorite_border, notification(service).actions[2].icon);
    }

    @Test
    public void alarmStopsServiceWhichReleasesAndReportsStopped() {
        PlayService service = play();
        MediaPlayer player = service.mediaPlayer;

        // AlarmReceiver only asks to stop the service; the test destroys it through the controller
        // so that onDestroy runs.
        new AlarmReceiver().onReceive(app, new Intent());
        assertEquals(PlayService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        controller.destroy();
        idle();

        // END means the player was released. The status and the last message become "Start
        // playing", and the headset listener is cleared.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        assertTrue(shadowOf(service).isForegroundStopped());
        assertEquals("Start playing", prefs.getString("status", null));
        assertEquals(Arrays.asList("Loading", "Playing", "Start playing"), sent("messageKey", "mKey"));
        assertNull(HeadsetActionButtonReceiver.listener);
    }

    @Test
    public void headsetPressTogglesAndDoublePressStops()  {
        PlayService service = play();
        // Playing registers the service as the headset listener.
        assertSame(service, HeadsetActionButtonReceiver.listener);
        // A long window keeps the receiver's own timer out of the way; the test closes the window itself.
        HeadsetActionButtonReceiver.clickTimeout = 60_000;

        // One press in a window toggles play to pause without stopping the service.
        press(1);
        assertEquals("Paused", prefs.getString("status", null));
        assertTrue(!shadowOf(service).isStoppedBySelf());

        // Two presses in one window stop the service.
        press(2);
        assertTrue(shadowOf(service).isStoppedBySelf());
        // Still paused: the double press did not also count as single presses
        assertEquals("Paused", prefs.getString("status", null));
        // Closing the window resets the static click count to 0.
        assertEquals(0, HeadsetActionButtonReceiver.getClickCount());
    }

    private void press(int times)  {
        // A new receiver per call still shares the static click state.
        HeadsetActionButtonReceiver headset = new HeadsetActionButtonReceiver();
        for (int i = 0; i < times; i++) {
            // Each press is a key-down followed by a key-up of the headset hook key.
            for (int action : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
                headset.onReceive(app, new Intent(Intent.ACTION_MEDIA_BUTTON)
                        .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(action, KeyEvent.KEYCODE_HEADSETHOOK)));
            }
        }
        // Closes the click window as the receiver's timer would, then runs what it posts.
        new ClickTimerTask(headset).run();
        idle();
    }
}
