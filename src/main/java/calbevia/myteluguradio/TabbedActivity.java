/*
 * Hosts the app's main three-page screen and acts as the hub between its pages, a playback
 * service, the sleep timer and ads. A ViewPager linked both ways to a top and a bottom tab strip
 * shows a player page, a station-list page and a station page, and each page reports selections
 * back through the three listener callbacks. Those callbacks start playback through one shared
 * service intent and update the other pages. Playback switches and the timer option live in
 * default SharedPreferences, and the sleep alarm uses a single broadcast PendingIntent with
 * request code 1 that setSleepAlarm replaces and cancelSleepTimer cancels. Five local broadcast
 * receivers are registered in onCreate and removed in onDestroy, and interstitial loading runs
 * through one Handler/Runnable pair that scheduleInterstitial creates and onDestroy clears.
 */
package calbevia.myteluguradio;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.tabs.TabLayout;

import java.util.GregorianCalendar;

import unnamed.AlarmUpdateReceiver;
import unnamed.BannerAdListener;
import unnamed.BottomLayoutListener;
import unnamed.DepthPageTransformer;
import unnamed.FavouriteReceiver;
import unnamed.InterstitialAdListener;
import unnamed.MessageReceiver;
import unnamed.PageSyncListener;
import unnamed.PlayerFragment;
import unnamed.PopupHelper;
import unnamed.RecentReceiver;
import unnamed.StationFragment;
import unnamed.StationListFragment;
import unnamed.TimerOkClickListener;
import unnamed.TimerReceiver;

/**
 * Each page calls back through one of these three interfaces; in every callback a null source
 * means a favourite change to mirror on other pages, and a non-null source means start playing
 * that station.
 */
public class TabbedActivity extends AppCompatActivity implements
        PlayerFragment.StationChangeListener,
        StationListFragment.OnFragmentInteractionListener,
        StationFragment.OnStationChangeListener {

    /**
     * Created lazily by scheduleInterstitial and reused, so onDestroy can remove whatever
     * loadInterstitial call is still pending.
     */
    public Handler handler;
    public Runnable runnable;

    public SharedPreferences prefs;
    /**
     * Shared editor, reassigned from prefs.edit() before each write rather than kept open.
     */
    public SharedPreferences.Editor editor;

    /**
     * Made visible in onCreate when the service runs with a non-zero timer option, and hidden
     * again by cancelSleepTimer.
     */
    public TextView sleepText;
    public AlarmManager alarmManager;
    /**
     * Broadcast to AlarmReceiver with request code 1 and FLAG_UPDATE_CURRENT; onCreate and
     * setSleepAlarm build it the same way, so the cancel calls match the alarm that was set.
     */
    public PendingIntent alarmPendingIntent;
    public Intent alarmIntent, serviceIntent;
    public Dialog popupDialog;
    public RadioGroup timerGroup;
    public InterstitialAd interstitialAd;

    public ViewPager viewPager;

    public LinearLayout bottomLayout;
    public AdView adView;
    public long sleepTimeMillis;
    /**
     * timerOption 0 means no timer, and 1 to 6 select radioButton1 to radioButton6 in the
     * sleep-timer popup (0 selects radioButton7). screenWidth sizes every dialog to 90 percent of
     * the display.
     */
    public int screenWidth, timerOption, timerRadioId;
    /**
     * Restored from prefs in onCreate and may be null until something has played; startPlayback
     * overwrites nowStation.
     */
    public String nowStation, status;
    /**
     * exitPrompted stays true for 2000 ms after a first back press on page 0. categoryAdPending is
     * set when openCategory shows the interstitial and cleared when onBackPressed shows it.
     */
    public boolean exitPrompted = false, scrollEnabled, dragEnabled, autoStart, categoryAdPending;

    /**
     * These flags are checked on resume: adReloadPending triggers loadAd and pendingStart triggers
     * scheduleInterstitial.
     */
    public boolean paused = false, adReloadPending = false, pendingStart = false;

    public Typeface typeface;

    /**
     * Array order fixes the page positions 0 to 2; instantiateItem swaps in the instances the
     * FragmentManager actually uses.
     */
    public Fragment[] fragments = {new PlayerFragment(), new StationListFragment(), new StationFragment()};
    /**
     * Typed aliases of the array slots, kept in step by instantiateItem so callbacks reach the
     * attached fragments.
     */
    public PlayerFragment homeFragment = (PlayerFragment) fragments[0];
    public StationListFragment secondFragment = (StationListFragment) fragments[1];
    public StationFragment thirdFragment = (StationFragment) fragments[2];

    /**
     * Helpers built at construction, each holding this activity, so they can read and change its
     * public fields.
     */
    public View.OnClickListener timerOkListener = new TimerOkClickListener(this);
    public BroadcastReceiver timerReceiver = new TimerReceiver(this);
    public BroadcastReceiver messageReceiver = new MessageReceiver(this);
    public BroadcastReceiver alarmReceiver = new AlarmUpdateReceiver(this);
    public BroadcastReceiver favouriteReceiver = new FavouriteReceiver(this);
    public BroadcastReceiver recentReceiver = new RecentReceiver(this);

    /**
     * Uppercases the first letter of each whitespace-separated word and leaves everything else
     * unchanged; null or empty input is returned as it is. For example, "samsung galaxy" becomes
     * "Samsung Galaxy", and "x-ray" becomes "X-ray" because a hyphen does not start a new word.
     */
    public static String capitalise(String str) {
        if (TextUtils.isEmpty(str)) {
            return str;
        }
        char arr[] = str.toCharArray();
        boolean capitaliseEnabled = true;
        StringBuilder outputBuffer = new StringBuilder();
        for (char c : arr) {
            // Only a letter uses up the pending capital, so digits are skipped first: "1st"
            // becomes "1St".
            if (capitaliseEnabled && Character.isLetter(c)) {
                outputBuffer.append(Character.toUpperCase(c));
                capitaliseEnabled = false;
                continue;
            }
            // Any whitespace character, including tabs and newlines, arms capitalisation for the
            // next letter.
            if (Character.isWhitespace(c)) {
                capitaliseEnabled = true;
            }
            outputBuffer.append(c);
        }
        return outputBuffer.toString();
    }

    /**
     * Builds a readable device label for the feedback email. When the model already begins with
     * the manufacturer (a case-sensitive match), only the model is used, which avoids doubling the
     * name. Otherwise the manufacturer is capitalised and the model is appended unchanged; for
     * example, "google" and "Pixel 3" give "Google Pixel 3".
     */
    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return capitalise(model);
        }
        return capitalise(manufacturer) + " " + model;
    }

    @Override
    public void onBackPressed() {
        // On any page but the first, back moves one page left with animation instead of leaving.
        if (viewPager.getCurrentItem() != 0) {
            viewPager.setCurrentItem(viewPager.getCurrentItem() - 1, true);
        } else {
            // On page 0, a loaded interstitial takes priority over every exit path, and this press
            // only shows it.
            if (interstitialAd != null && interstitialAd.isLoaded()) {
                interstitialAd.show();
                categoryAdPending = false;
            } else {
                // While the service plays, back shows at most one rate or share popup, chosen by
                // "show_pop". Any other value, including the empty default, exits at once.
                if (isServiceRunning(PlayService.class)) {
                    int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
                    SharedPreferences.Editor editor = prefs.edit();
                    String popupChoice = prefs.getString("show_pop", "");
                    if ("calbevia.rate".equals(popupChoice)) {
                        PopupHelper.showRatePopup(this, editor, screenWidth);
                    } else if ("calbevia.share".equals(popupChoice)) {
                        PopupHelper.showSharePopup(this, screenWidth);
                    } else {
                        // The return skips the preference write below, so "show_pop" is only
                        // changed after a popup has actually been shown.
                        finishAffinity();
                        super.onBackPressed();
                        return;
                    }
                    // Storing "calbevia.exit" matches neither popup branch, so the next back press
                    // with the service running exits directly.
                    editor.putString("show_pop", "calbevia.exit");
                    editor.apply();
                } else {
                    // When nothing is playing, the app exits only on a second press within 2000 ms
                    // of the first.
                    if (exitPrompted) {
                        finishAffinity();
                        super.onBackPressed();
                    } else {
                        exitPrompted = true;
                        Toast.makeText(this, R.string.exit_prompt, Toast.LENGTH_SHORT).show();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                exitPrompted = false;
                            }
                        }, 2000);
                    }
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        setContentView(R.layout.activity_tabbed);
        MobileAds.initialize(this, getString(R.string.app_id));
        typeface = ResourcesCompat.getFont(this, R.font.prata);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        sleepText = findViewById(R.id.tV_sleep);
        // The five receivers are keyed by action strings. Each one must be unregistered in
        // onDestroy, which uses the same field references.
        LocalBroadcastManager.getInstance(this).registerReceiver(messageReceiver, new IntentFilter("messageKey"));
        LocalBroadcastManager.getInstance(this).registerReceiver(alarmReceiver, new IntentFilter("alarmKey"));
        LocalBroadcastManager.getInstance(this).registerReceiver(favouriteReceiver, new IntentFilter("favouriteKey"));
        LocalBroadcastManager.getInstance(this).registerReceiver(timerReceiver, new IntentFilter("timerKey"));
        LocalBroadcastManager.getInstance(this).registerReceiver(recentReceiver, new IntentFilter("recentKey"));
        TabPagerAdapter tabAdapter = new TabPagerAdapter(getSupportFragmentManager());
        viewPager = findViewById(R.id.container);
        viewPager.setAdapter(tabAdapter);
        // With exactly three pages, a limit of 3 keeps every page attached once created, instead
        // of destroying the page two steps away.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setPageTransformer(true, new DepthPageTransformer());
        TabLayout tabLayout = findViewById(R.id.tabs);
        TabLayout bottomTabs = findViewById(R.id.tabs_bottom);
        TextView toolbarTitle = findViewById(R.id.toolbar_title);
        TextView subTitle = findViewById(R.id.toolbar_sub_title);
        toolbarTitle.setSelected(true);
        subTitle.setSelected(true);
        // These four listeners link the pager and both tab strips in both directions, so swiping
        // or tapping either strip keeps all three in sync.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(bottomTabs));
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
        bottomTabs.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
        // prefs must be assigned here, before any read below and before onBackPressed, onPause or
        // any save method can use it.
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        timerOption = prefs.getInt("timer", 0);
        nowStation = prefs.getString("now_station", null);
        status = prefs.getString("status", null);
        /* Open category */
        if (getIntent().getAction() != null) {
            if ("calbevia.category".equals(getIntent().getAction())) {
                if (thirdFragment != null && thirdFragment.isAdded()) {
                    thirdFragment.reloadAdapter();
                }
                subTitle.setText(getString(R.string.tab_text_category));
                viewPager.setCurrentItem(2);
                getIntent().setAction(null);
            }
        }
        /* Open category end */
        if (isServiceRunning(PlayService.class) && timerOption != 0) {
            sleepText.setVisibility(View.VISIBLE);
        }
        alarmIntent = new Intent(this, AlarmReceiver.class);
        // Request code 1 and the same intent match setSleepAlarm, so this object can cancel an
        // alarm set before the activity was recreated.
        alarmPendingIntent = PendingIntent.getBroadcast(this, 1, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        serviceIntent = new Intent(TabbedActivity.this, PlayService.class);
        // The real display width in pixels; for example, 1080 gives dialogs 972 pixels wide.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        viewPager.addOnPageChangeListener(new PageSyncListener(this, toolbarTitle, subTitle));
        autoStart = prefs.getBoolean("auto", true);
        dragEnabled = prefs.getBoolean("drag", true);
        scrollEnabled = prefs.getBoolean("scroll", false);
        /* Initial Ad */
        scheduleInterstitial(0);
        adView = findViewById(R.id.adView);
        bottomLayout = findViewById(R.id.bottom_lo);
        loadAd();
        // For "OpenDialog", the start popup is shown at once and the playback decision waits 3000
        // ms. The check below asks isAdded, so it acts only on a home fragment that is attached by
        // then.
        if (getIntent().getAction() != null) {
            if (getIntent().getAction().equals("OpenDialog")) {
                getIntent().setAction(null);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        boolean autoPlay = prefs.getBoolean("auto_play", false);
                        // With auto-start off or audio already playing, the player page is only
                        // scrolled to the saved station, if one exists.
                        if (!autoStart || isServiceRunning(PlayService.class)) {
                            if (homeFragment != null && homeFragment.isAdded() && nowStation != null) {
                                homeFragment.syncScrollToNowStation();
                            }
                        } else if (homeFragment != null && homeFragment.isAdded()) {
                            // With auto-start on and nothing playing, a saved station and status
                            // equal to the start_playing text replays through
                            // scrollToNowStation(2). This happens only once per "auto_play" flag,
                            // which onPause sets and this branch clears. If no station or status
                            // is saved, the user is asked instead.
                            if (nowStation != null && status != null) {
                                if (status.equals(getString(R.string.start_playing))) {
                                    if (autoPlay) {
                                        homeFragment.scrollToNowStation(2);
                                        editor = prefs.edit();
                                        editor.putBoolean("auto_play", false);
                                        editor.apply();
                                    }
                                }
                            } else {
                                showStartPlaybackDialog();
                            }
                        }
                    }
                }, 3000);
                PopupHelper.showStartPopup(this);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the tab-sync listeners and PageSyncListener, which hold this activity and the
        // toolbar views.
        viewPager.clearOnPageChangeListeners();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(messageReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(alarmReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(favouriteReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(timerReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(recentReceiver);
        // The callback is removed only when both handler and runnable exist; scheduleInterstitial
        // always creates them together.
        if (handler != null) {
            if (runnable != null) {
                handler.removeCallbacks(runnable);
                handler = null;
                runnable = null;
            }
        }
        if (interstitialAd != null) {
            interstitialAd = null;
        }
        if (fragments != null) {
            fragments = null;
        }
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
        Runtime.getRuntime().gc();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_settings: {
                showSettingsPopup();
                return true;
            }
            case R.id.action_timer: {
                showSleepTimerPopup();
                return true;
            }
            case R.id.action_share: {
                shareApp();
                return true;
            }
            case R.id.action_rate: {
                // The store intent is pinned to the Play Store package. If no activity handles it,
                // the ActivityNotFoundException falls back to the web URL, and both URLs end in
                // this app's package name.
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(getString(R.string.get_store) + getPackageName()));
                    intent.setPackage("com.android.vending");
                    startActivity(intent);
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse(getString(R.string.get_web) + getPackageName())));
                }
                return true;
            }
            case R.id.action_privacy: {
                Intent intent = new Intent(TabbedActivity.this, PrivacyActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                return true;
            }
            case R.id.action_report: {
                // SENDTO with a mailto URI limits the chooser to email apps. The body leaves blank
                // lines for the user's text, then signs off with getDeviceName.
                Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                        "mailto", "feedback@mail.example", null));
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                emailIntent.putExtra(Intent.EXTRA_TEXT, "\n\n" + "\n" + "Send from my\n" + getDeviceName());
                startActivity(Intent.createChooser(emailIntent, "Send Email"));
                return true;
            }
            case R.id.action_exit: {
                // Cancelling the timer first clears the alarm and saves timer option 0 before the
                // service is stopped and the task is finished.
                cancelSleepTimer();
                stopService(serviceIntent);
                super.onBackPressed();
                finishAffinity();
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        editor = prefs.edit();
        editor.putBoolean("auto_play", true);
        editor.apply();
        paused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        paused = false;
        // Replays ad work that was flagged to wait for the activity to come back to the
        // foreground.
        if (adReloadPending) {
            loadAd();
        }
        if (pendingStart) {
            scheduleInterstitial(500);
        }
    }

    /**
     * The FragmentPagerAdapter asks getItem only when no fragment with the page's tag exists yet.
     * Otherwise instantiateItem returns the existing one, and the override below captures it.
     * Positions outside 0 to 2 give null, but getCount limits positions to three.
     */
    public class TabPagerAdapter extends FragmentPagerAdapter {
        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0: {
                    return fragments[0];
                }
                case 1: {
                    return fragments[1];
                }
                case 2: {
                    return fragments[2];
                }
            }
            return null;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // After a recreation these are the restored pages, which the fields must follow.
            fragments[position] = (Fragment) super.instantiateItem(container, position);
            // All three aliases are reassigned on each call, so a slot not yet instantiated keeps
            // its constructor-created instance.
            homeFragment = (PlayerFragment) fragments[0];
            secondFragment = (StationListFragment) fragments[1];
            thirdFragment = (StationFragment) fragments[2];
            return fragments[position];
        }

        // A steady id keeps each page's tag, so a recreated activity finds its restored pages
        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getCount() {
            return 3;
        }
    }

    /* Popups */
    public final void showSettingsPopup() {
        popupDialog = new Dialog(this);
        popupDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        popupDialog.setContentView(R.layout.popup_settings);
        popupDialog.getWindow().setLayout(screenWidth * 90 / 100, WindowManager.LayoutParams.WRAP_CONTENT);
        Switch autoSwitch = popupDialog.findViewById(R.id.switch1);
        Switch dragSwitch = popupDialog.findViewById(R.id.switch2);
        Switch scrollSwitch = popupDialog.findViewById(R.id.switch3);
        autoSwitch.setTypeface(ResourcesCompat.getFont(this, R.font.prata));
        dragSwitch.setTypeface(ResourcesCompat.getFont(this, R.font.prata));
        scrollSwitch.setTypeface(ResourcesCompat.getFont(this, R.font.prata));
        if (autoStart) {
            autoSwitch.setChecked(true);
        } else {
            autoSwitch.setChecked(false);
        }
        if (dragEnabled) {
            dragSwitch.setChecked(true);
        } else {
            dragSwitch.setChecked(false);
        }
        if (scrollEnabled) {
            scrollSwitch.setChecked(true);
        } else {
            scrollSwitch.setChecked(false);
        }
        // The listeners are attached after setChecked, so setting the initial state does not
        // trigger saves or status updates.
        popupDialog.show();
        autoSwitch.setOnCheckedChangeListener((CompoundButton buttonView, boolean isChecked) -> {
            autoStart = isChecked;
            savePlaybackPrefs();
        });
        dragSwitch.setOnCheckedChangeListener((CompoundButton buttonView, boolean isChecked) -> {
            dragEnabled = isChecked;
            savePlaybackPrefs();
        });
        scrollSwitch.setOnCheckedChangeListener((CompoundButton buttonView, boolean isChecked) -> {
            scrollEnabled = isChecked;
            savePlaybackPrefs();
            // Scroll mode clears the status line on both list pages; otherwise they show "station
            // - status" once both are known.
            if (scrollEnabled) {
                if (secondFragment != null && secondFragment.isAdded()) {
                    secondFragment.showStatus(true, "");
                }
                if (thirdFragment != null && thirdFragment.isAdded()) {
                    thirdFragment.showStatus(true, "");
                }
            } else if (nowStation != null && status != null) {
                if (secondFragment != null && secondFragment.isAdded()) {
                    secondFragment.showStatus(false, String.format("%s - %s", nowStation, status));
                }
                if (thirdFragment != null && thirdFragment.isAdded()) {
                    thirdFragment.showStatus(false, String.format("%s - %s", nowStation, status));
                }
            }
        });
    }

    /**
     * Shares a plain-text invitation that names the current station when one is known and
     * otherwise mentions live radios in general.
     */
    public final void shareApp() {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        String shareBody;
        if (nowStation != null) {
            shareBody = "Hey! I'm hearing " + nowStation + " on " + getString(R.string.app_name) + " app. Get it at " + getString(R.string.get_web) + getPackageName();
        } else {
            shareBody = "Hey! I'm hearing live radios on " + getString(R.string.app_name) + " app. Get it at " + getString(R.string.get_web) + getPackageName();
        }
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name) + "-World wide " + getString(R.string.language) + " radio stations on live");
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        startActivity(Intent.createChooser(sharingIntent, "Share Via"));
    }

    /**
     * Opens the timer dialog with the radio button for the saved timerOption preselected.
     * Confirming is handled by timerOkListener, and cancelling dismisses the dialog after 100 ms.
     */
    public final void showSleepTimerPopup() {
        popupDialog = new Dialog(this);
        popupDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        popupDialog.setContentView(R.layout.popup_sleep_timer);
        popupDialog.getWindow().setLayout(screenWidth * 90 / 100, WindowManager.LayoutParams.WRAP_CONTENT);
        popupDialog.show();
        TextView closeButton = popupDialog.findViewById(R.id.cancel);
        closeButton.setOnClickListener((View v) -> new Handler().postDelayed(() -> {
            popupDialog.dismiss();
        }, 100));
        TextView okButton = popupDialog.findViewById(R.id.ok_button);
        timerGroup = popupDialog.findViewById(R.id.timerGroup);
        // An option outside 0 to 6 leaves timerRadioId at its previous value, or 0 on the first
        // call, before check is applied.
        if (timerOption == 0) {
            timerRadioId = R.id.radioButton7;
        } else if (timerOption == 1) {
            timerRadioId = R.id.radioButton1;
        } else if (timerOption == 2) {
            timerRadioId = R.id.radioButton2;
        } else if (timerOption == 3) {
            timerRadioId = R.id.radioButton3;
        } else if (timerOption == 4) {
            timerRadioId = R.id.radioButton4;
        } else if (timerOption == 5) {
            timerRadioId = R.id.radioButton5;
        } else if (timerOption == 6) {
            timerRadioId = R.id.radioButton6;
        }
        timerGroup.check(timerRadioId);
        okButton.setOnClickListener(timerOkListener);
    }

    /* Timer */
    public void cancelSleepTimer() {
        if (alarmManager != null) {
            alarmPendingIntent.cancel();
            alarmManager.cancel(alarmPendingIntent);
            alarmManager = null;
        }
        sleepText.setVisibility(View.GONE);
        sleepTimeMillis = 0;
        timerOption = 0;
        saveTimerPref();
    }

    /* Ads */
    public final void loadAd() {
        adReloadPending = false;
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(getString(R.string.test_device)).build();
        adView.loadAd(adRequest);
        adView.setAdListener(new BannerAdListener(TabbedActivity.this));
    }

    /**
     * Reuses the share-popup layout with the start-playback texts. The dialog cannot be cancelled
     * by back or an outside touch, so one of the two buttons must decide. "Start" calls
     * scrollToNowStation(0) and turns auto-start on, while "skip" calls scrollToNowStation(1) and
     * turns it off; both save the choice.
     */
    public final void showStartPlaybackDialog() {
        Dialog startDialog = new Dialog(TabbedActivity.this);
        startDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        startDialog.setContentView(R.layout.popup_share_app);
        startDialog.getWindow().setLayout(screenWidth * 90 / 100, WindowManager.LayoutParams.WRAP_CONTENT);
        startDialog.setCanceledOnTouchOutside(false);
        startDialog.setCancelable(false);
        TextView title = startDialog.findViewById(R.id.title);
        TextView skipButton = startDialog.findViewById(R.id.one);
        TextView okButton = startDialog.findViewById(R.id.two);
        TextView content = startDialog.findViewById(R.id.hint);
        title.setText(getString(R.string.start_playback));
        content.setText(getString(R.string.start_hint));
        okButton.setText(getString(R.string.start_now));
        skipButton.setText(getString(R.string.start_not));
        okButton.setOnClickListener(v -> {
            homeFragment.scrollToNowStation(0);
            autoStart = true;
            startDialog.dismiss();
            savePlaybackPrefs();
        });
        skipButton.setOnClickListener(v -> {
            homeFragment.scrollToNowStation(1);
            autoStart = false;
            startDialog.dismiss();
            savePlaybackPrefs();
        });
        startDialog.show();
    }

    /**
     * Does nothing while an ad is loading or ready, so repeated scheduling does not discard it.
     * Otherwise it builds a fresh ad on the application context, which is not tied to this
     * activity's lifetime.
     */
    public final void loadInterstitial() {
        if (interstitialAd != null) {
            if (interstitialAd.isLoading() || interstitialAd.isLoaded()) {
                return;
            }
        }
        interstitialAd = new InterstitialAd(getApplication());
        interstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(getString(R.string.test_device)).build();
        interstitialAd.loadAd(adRequest);
        interstitialAd.setAdListener(new InterstitialAdListener(TabbedActivity.this));
    }

    /**
     * Registers a new BottomLayoutListener on each call; the tree observer keeps every listener
     * added.
     */
    public final void addLayoutListener() {
        ViewTreeObserver viewTreeObserver = bottomLayout.getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(new BottomLayoutListener(TabbedActivity.this));
    }

    /**
     * Writes all three switches together, so one call after any single change keeps the stored set
     * consistent.
     */
    public final void savePlaybackPrefs() {
        editor = prefs.edit();
        editor.putBoolean("auto", autoStart);
        editor.putBoolean("drag", dragEnabled);
        editor.putBoolean("scroll", scrollEnabled);
        editor.apply();
    }

    /**
     * Persists timerOption as it stands; callers set the field first.
     */
    public final void saveTimerPref() {
        editor = prefs.edit();
        editor.putInt("timer", timerOption);
        editor.apply();
    }

    /**
     * Sends the timer count to the service with the "calbevia.timer" action. A count of 0 is only
     * sent when the service is already running, so clearing a timer never starts a stopped
     * service, while any non-zero count starts it if needed. Android O and later require
     * startForegroundService.
     */
    public final void startTimerService(long count) {
        if (isServiceRunning(PlayService.class) || count != 0) {
            Bundle bundle = new Bundle();
            bundle.putLong("Count", count);
            serviceIntent.putExtras(bundle).setAction("calbevia.timer");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(serviceIntent);
            } else {
                startService(serviceIntent);
            }
        }
    }

    /**
     * Matches the class's full name against every service the ActivityManager reports; the
     * Integer.MAX_VALUE limit requests the whole list.
     */
    public final boolean isServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sets a one-shot wall-clock alarm at now plus time milliseconds; for example, 1,800,000 fires
     * 30 minutes from now. Marshmallow and later use setAlarmClock, Lollipop uses setExact with
     * RTC_WAKEUP, and older versions use set. Both branches then persist timerOption.
     */
    public final void setSleepAlarm(long time) {
        GregorianCalendar gc = new GregorianCalendar();
        long startMillis = gc.getTimeInMillis();
        startMillis += time;
        if (alarmManager == null) {
            alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            alarmPendingIntent = PendingIntent.getBroadcast(this, 1 /*request code*/, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                alarmManager.setAlarmClock(new AlarmManager.AlarmClockInfo(startMillis, alarmPendingIntent), alarmPendingIntent);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, startMillis, alarmPendingIntent);
            } else {
                alarmManager.set(AlarmManager.RTC_WAKEUP, startMillis, alarmPendingIntent);
            }
            // Persists the current timerOption, which the caller sets before calling.
            saveTimerPref();
        } else {
            // An existing alarm is cancelled and its PendingIntent rebuilt before scheduling, so
            // only the newest time stays pending.
            alarmPendingIntent.cancel();
            alarmManager.cancel(alarmPendingIntent);
            alarmPendingIntent = PendingIntent.getBroadcast(this, 1 /*request code*/, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                alarmManager.setAlarmClock(new AlarmManager.AlarmClockInfo(startMillis, alarmPendingIntent), alarmPendingIntent);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, startMillis, alarmPendingIntent);
            } else {
                alarmManager.set(AlarmManager.RTC_WAKEUP, startMillis, alarmPendingIntent);
            }
            saveTimerPref();
        }
    }

    /**
     * Records the station before sending it, so sharing and the status lines use the new name. It
     * then sends station and source with the "calbevia.start" action on the shared service intent.
     */
    public final void startPlayback(String station, String source) {
        nowStation = station;
        Bundle bundle = new Bundle();
        bundle.putString("Station", nowStation);
        bundle.putString("Source", source);
        serviceIntent.putExtras(bundle).setAction("calbevia.start");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(serviceIntent);
        } else {
            startService(serviceIntent);
        }
    }

    /**
     * Clears pendingStart and posts the one shared runnable. Because the same object is reused,
     * handler.removeCallbacks in onDestroy removes every posted copy.
     */
    public final void scheduleInterstitial(long delay) {
        pendingStart = false;
        if (handler == null) {
            handler = new Handler();
        }
        if (runnable == null) {
            runnable = this::loadInterstitial;
        }
        handler.postDelayed(runnable, delay);
    }

    /**
     * From the station page, a null source mirrors a favourite toggle on the player page.
     * Otherwise the station plays, the pager returns to page 0 when scroll mode is on, and the
     * player and list pages show the new station.
     */
    @Override
    public void onCategoryStationChanged(String station, String source) {
        if (source == null) {
            if (homeFragment != null && homeFragment.isAdded()) {
                homeFragment.toggleFavouriteState(station);
            }
        } else {
            startPlayback(station, source);
            if (scrollEnabled) {
                viewPager.setCurrentItem(0, true);
            }
            if (homeFragment != null && homeFragment.isAdded()) {
                homeFragment.setNowStation(station);
            }
            if (secondFragment != null && secondFragment.isAdded()) {
                secondFragment.updateNowPlaying(station);
            }
        }
    }

    /**
     * From the player page, a null source refreshes the station page's list. Otherwise the station
     * plays and the list page shows it.
     */
    @Override
    public void onPlayerStationChanged(String station, String source) {
        if (source == null) {
            if (thirdFragment != null && thirdFragment.isAdded()) {
                thirdFragment.refreshAdapter();
            }
        } else {
            startPlayback(station, source);
            if (secondFragment != null && secondFragment.isAdded()) {
                secondFragment.updateNowPlaying(station);
            }
        }
    }

    /**
     * From the list page, a null source refreshes the station page and toggles the favourite on
     * the player page. Otherwise the station plays, scroll mode jumps to page 0, and the player
     * page shows it.
     */
    @Override
    public void onListStationChanged(String station, String source) {
        if (source == null) {
            if (thirdFragment != null && thirdFragment.isAdded()) {
                thirdFragment.refreshAdapter();
            }
            if (homeFragment != null && homeFragment.isAdded()) {
                homeFragment.toggleFavouriteState(station);
            }
        } else {
            startPlayback(station, source);
            if (scrollEnabled) {
                viewPager.setCurrentItem(0, true);
            }
            if (homeFragment != null && homeFragment.isAdded()) {
                homeFragment.setNowStation(station);
            }
        }
    }

    /**
     * A loaded interstitial is shown in place of starting CategoryActivity, and categoryAdPending
     * records that the ad came from here. When no ad is ready, CategoryActivity starts at once
     * with the title as its "category" extra.
     */
    public void openCategory(String title) {
        if (interstitialAd != null) {
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
                categoryAdPending = true;
            } else {
                startActivity(new Intent(this, CategoryActivity.class).putExtra("category", title));
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        } else {
            startActivity(new Intent(this, CategoryActivity.class).putExtra("category", title));
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
    }
}
