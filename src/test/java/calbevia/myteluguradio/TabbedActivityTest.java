/*
 * Drives TabbedActivity under Robolectric through its three pager pages, the sleep timer and
 * settings popups, the toolbar menu and the back-press sequence. setUp stores two stations in the
 * default SharedPreferences before the activity is built, because the pages read that list while
 * they are created. Each test then acts on views or menu items and checks the services,
 * activities, alarms, toasts and preferences that result. Broadcasts go through
 * LocalBroadcastManager, and the main looper is idled afterwards so receivers and posted work have
 * run before the assertions read the views.
 */
package calbevia.myteluguradio;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import unnamed.PopupHelper;

@RunWith(RobolectricTestRunner.class)
public class TabbedActivityTest {

    Application app;
    SharedPreferences prefs;
    TabbedActivity activity;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // Stations are written as Gson JSON of Model objects, and update_list is an empty JSON
        // array, so no update entries come from stored data.
        prefs.edit().putString("station_list", new Gson().toJson(Arrays.asList(
                new Model("", "Alpha FM", "http://127.0.0.1/a", "2", "News"),
                new Model("", "Beta FM", "http://127.0.0.1/b", "1", "Music"))))
                .putString("update_list", "[]").apply();
        // setup() runs the lifecycle through onResume with an intent whose action is OpenDialog,
        // and the idle that follows runs the work the pages post while loading.
        activity = Robolectric.buildActivity(TabbedActivity.class,
                new Intent(app, TabbedActivity.class).setAction("OpenDialog")).setup().get();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Sends one local broadcast with a single extra and waits for delivery. A Long value takes the
     * long overload; any other value is cast to String, so types other than Long or String fail
     * with ClassCastException, and null is put as a null String.
     */
    static void broadcast(Context c, String action, String key, Object value) {
        Intent i = new Intent(action);
        if (value instanceof Long) i.putExtra(key, (Long) value); else i.putExtra(key, (String) value);
        LocalBroadcastManager.getInstance(c).sendBroadcast(i);
        // LocalBroadcastManager delivers to its receivers through a main-thread handler, so the
        // looper must be idled before a test reads the views a receiver updates.
        ShadowLooper.idleMainLooper();
    }

    /** The fragments that the pager holds, leaving out the image loader's own fragment. */
    static List<Fragment> pages(FragmentActivity activity) {
        List<Fragment> pages = new ArrayList<>();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // Matching on the container id keeps only the fragments attached to the pager. The
            // list follows the fragment manager's order, which the recreate test compares to home,
            // second and third.
            if (f.getId() == R.id.container) pages.add(f);
        }
        return pages;
    }

    @Test
    public void pagesPlayAndShowStatus() {
        // The adapter count and the three added fragments must agree on three pages.
        assertEquals(3, activity.viewPager.getAdapter().getCount());
        assertTrue(activity.homeFragment.isAdded() && activity.secondFragment.isAdded() && activity.thirdFragment.isAdded());
        // Position 1 of the station list holds Beta FM. Clicking it must start the play service
        // with the station name and stream address as extras, and make the home page track that
        // station.
        activity.secondFragment.recyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals("calbevia.start", started.getAction());
        assertEquals("Beta FM", started.getStringExtra("Station"));
        assertEquals("http://127.0.0.1/b", started.getStringExtra("Source"));
        assertEquals("Beta FM", activity.homeFragment.nowStation);

        // The status is stored as well as broadcast. The second and third pages combine the
        // current station with it, giving "Beta FM - Playing".
        prefs.edit().putString("status", "Playing").apply();
        broadcast(activity, "messageKey", "mKey", "Playing");
        assertEquals("Playing", activity.homeFragment.statusText.getText().toString());
        assertEquals("Beta FM - Playing", activity.secondFragment.statusText.getText().toString());
        assertEquals("Beta FM - Playing", activity.thirdFragment.statusView.getText().toString());
    }

    @Test
    public void recreatedScreenKeepsItsThreePages() {
        // Recreating a fresh activity makes the fragment manager restore the pages. The next
        // assertion fails if recreation leaves extra or detached copies instead of exactly the
        // three fragments the activity's fields hold.
        TabbedActivity recreated = Robolectric.buildActivity(TabbedActivity.class).setup().recreate().get();
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList(recreated.homeFragment, recreated.secondFragment, recreated.thirdFragment), pages(recreated));
        // Page 2 is shown without smooth scroll. After idling, its search item must be in the
        // toolbar menu.
        recreated.viewPager.setCurrentItem(2, false);
        ShadowLooper.idleMainLooper();
        assertNotNull(((Toolbar) recreated.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search));
        // Clicks after recreation must still reach the restored home fragment.
        recreated.secondFragment.recyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("Beta FM", recreated.homeFragment.nowStation);
    }

    @Test
    public void sleepTimerSetsCountsAndCancels() {
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // Choosing radioButton2 and then OK schedules one alarm about thirty minutes ahead and
        // starts the timer service.
        activity.showSleepTimerPopup();
        activity.popupDialog.findViewById(R.id.radioButton2).performClick();
        activity.popupDialog.findViewById(R.id.ok_button).performClick();
        // The current time is read after the alarm was set, so the gap is 1,800,000 ms minus the
        // time the test has taken. That is why the bounds are above 29 minutes and at most 30
        // minutes.
        long at = shadowOf(alarms).getNextScheduledAlarm().triggerAtTime - System.currentTimeMillis();
        assertTrue(at > 29 * 60000 && at <= 30 * 60000);
        assertEquals(2, prefs.getInt("timer", 0));
        Intent timer = shadowOf(app).getNextStartedService();
        assertEquals("calbevia.timer", timer.getAction());
        // The service gets the full span, 30 × 60000 = 1,800,000 ms, as its Count extra.
        assertEquals(30 * 60000L, timer.getLongExtra("Count", 0));
        assertEquals(View.VISIBLE, activity.sleepText.getVisibility());
        // A countdown broadcast of 61000 ms, which is 61 seconds, is shown as minutes and seconds:
        // "01:01".
        broadcast(activity, "timerKey", "tKey", 61000L);
        assertEquals("01:01", activity.sleepText.getText().toString());

        activity.showSleepTimerPopup();
        // Choosing radioButton7 cancels the timer: no alarm remains, the countdown text is hidden
        // and the timer preference goes to 0.
        activity.popupDialog.findViewById(R.id.radioButton7).performClick();
        activity.popupDialog.findViewById(R.id.ok_button).performClick();
        assertNull(shadowOf(alarms).getNextScheduledAlarm());
        assertEquals(View.GONE, activity.sleepText.getVisibility());
        // The default of -1 makes this check fail if the key were removed instead of set to 0.
        assertEquals(0, prefs.getInt("timer", -1));
    }

    @Test
    public void settingsSwitchesAreSaved() {
        activity.showSettingsPopup();
        ((Switch) activity.popupDialog.findViewById(R.id.switch1)).setChecked(false);
        ((Switch) activity.popupDialog.findViewById(R.id.switch3)).setChecked(true);
        assertFalse(prefs.getBoolean("auto", true));
        assertTrue(prefs.getBoolean("scroll", false));
        // After these two changes, the station page hides its status line.
        assertEquals(View.GONE, activity.secondFragment.statusText.getVisibility());
    }

    @Test
    public void menuActions() {
        // Each menu click queues one started activity, and the queue is read in click order. Share
        // and report start a chooser whose EXTRA_INTENT holds the real intent, so the assertions
        // unwrap it.
        shadowOf(activity).clickMenuItem(R.id.action_share);
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Telugu Radio"));
        shadowOf(activity).clickMenuItem(R.id.action_rate);
        assertEquals("market://details?id=calbevia.myteluguradio",
                shadowOf(activity).getNextStartedActivity().getDataString());
        shadowOf(activity).clickMenuItem(R.id.action_report);
        Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto", mail.getData().getScheme());
        shadowOf(activity).clickMenuItem(R.id.action_privacy);
        assertEquals(PrivacyActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Exit must both stop PlayService and finish the activity.
        shadowOf(activity).clickMenuItem(R.id.action_exit);
        assertEquals(PlayService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backWalksPagesThenAsksTwice() {
        // Back first walks the pager down one page at a time, from page 2 to page 1 to page 0.
        activity.viewPager.setCurrentItem(2);
        activity.onBackPressed();
        assertEquals(1, activity.viewPager.getCurrentItem());
        activity.onBackPressed();
        assertEquals(0, activity.viewPager.getCurrentItem());
        // The interstitial loaded at start takes the first back press on page 0.
        activity.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertFalse(activity.isFinishing());
        // On page 0, with the ad already used, the next press only shows the exit prompt toast and
        // keeps the activity open. The press after that finishes it.
        activity.onBackPressed();
        assertEquals(app.getString(R.string.exit_prompt), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backWhilePlayingShowsPopupThenExits() {
        // Registering PlayService as a running service in the shadow ActivityManager makes the
        // activity treat playback as active. Clearing interstitialAd keeps the ad from taking the
        // back press.
        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        info.service = new ComponentName(app, PlayService.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(info));
        activity.interstitialAd = null;
        // Nothing rated yet: the launch picked the rate popup.
        assertEquals("calbevia.rate", prefs.getString("show_pop", ""));
        // Back shows the rate popup. Its button two opens a view intent, sets rated and switches
        // show_pop to calbevia.exit, after which the next back press finishes the activity.
        activity.onBackPressed();
        Dialog popup = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.rate_title), ((TextView) popup.findViewById(R.id.title)).getText().toString());
        popup.findViewById(R.id.two).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
        assertTrue(prefs.getBoolean("rated", false));
        assertEquals("calbevia.exit", prefs.getString("show_pop", ""));
        activity.onBackPressed();
        assertTrue(activity.isFinishing());

        // Once rated, a launch picks the share popup.
        PopupHelper.showStartPopup(activity);
        // The same back press now shows the share popup, and its button two starts a share
        // chooser.
        activity.onBackPressed();
        popup = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.share_title), ((TextView) popup.findViewById(R.id.title)).getText().toString());
        popup.findViewById(R.id.two).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
    }
}
