/*
 * Shows the stations of one category, named by the "category" intent extra, as the only page of a
 * ViewPager. When that category is the recent tab and the "block" preference is set, onCreate
 * first rebuilds the "category_list" preference from the saved recent names and the full station
 * list. Five local broadcast receivers are registered in onCreate and unregistered in onDestroy. A
 * station picked in the list fragment reaches onListStationChanged, which starts PlayService
 * through playStation. The static accessors at the end let the receiver handlers and listeners in
 * the other package read and change this activity's fields.
 */
package calbevia.myteluguradio;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import unnamed.AlarmReceiverHandler;
import unnamed.BannerAdListener;
import unnamed.FavouriteReceiverHandler;
import unnamed.LayoutListener;
import unnamed.MessageReceiverHandler;
import unnamed.RecentListType;
import unnamed.RecentReceiverHandler;
import unnamed.StationListFragment;
import unnamed.StationListType;
import unnamed.TimerReceiverHandler;

/**
 * Implements the fragment's callback, so list selections come back through onListStationChanged.
 */
public class CategoryActivity extends AppCompatActivity implements StationListFragment.OnFragmentInteractionListener {

    /**
     * Set in onCreate before any preference is read or written.
     */
    public SharedPreferences prefs;
    /**
     * True between onPause and onResume; others read it through isPaused.
     */
    public boolean paused = false;
    /**
     * Last station passed to playStation, or set through setStation.
     */
    public String station;
    public AdView adView;
    /**
     * Set from outside through setAdPending; onResume reloads the banner while it is true, and
     * loadBannerAd clears it.
     */
    public boolean adPending = false;
    /**
     * Built once in onCreate and reused, so each playStation call overwrites the Station and
     * Source extras of the same intent.
     */
    public Intent playIntent;
    /**
     * The pager's only page; instantiateItem replaces it with the instance the FragmentManager
     * actually shows.
     */
    public StationListFragment categoryFragment = new StationListFragment();
    /**
     * Each receiver handler gets this activity and is registered in onCreate under its own action
     * string.
     */
    public BroadcastReceiver alarmReceiver = new AlarmReceiverHandler(this);
    /**
     * When true, goBack opens TabbedActivity before finishing.
     */
    public boolean returnToTabbed = false;
    public ViewPager viewPager;
    public LinearLayout bottomLayout;
    public TextView sleepText;
    public BroadcastReceiver timerReceiver = new TimerReceiverHandler(this);
    public BroadcastReceiver messageReceiver = new MessageReceiverHandler(this);
    public BroadcastReceiver favouriteReceiver = new FavouriteReceiverHandler(this);
    public BroadcastReceiver recentReceiver = new RecentReceiverHandler(this);

    /**
     * Back and the toolbar's Up button both go through goBack, so they behave the same.
     */
    @Override
    public void onBackPressed() {
        goBack();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        final Typeface typeface = ResourcesCompat.getFont(this, R.font.forum);
        this.prefs = PreferenceManager.getDefaultSharedPreferences(this);
        final TextView toolbarTitle = findViewById(R.id.toolbar_title);
        final TextView categoryTextView = findViewById(R.id.toolbar_sub_title);
        // A selected TextView is needed for marquee scrolling, if the layout turns it on.
        toolbarTitle.setSelected(true);
        categoryTextView.setSelected(true);
        toolbarTitle.setTypeface(typeface, Typeface.BOLD);
        categoryTextView.setTypeface(typeface, Typeface.NORMAL);
        // Used both as the subtitle and to test for the recent tab.
        String category = getIntent().getStringExtra("category");
        categoryTextView.setText(category);
        // The "block" preference alone is enough to send back navigation to TabbedActivity.
        boolean isTabbed = this.prefs.getBoolean("block", false);
        if (isTabbed) {
            this.returnToTabbed = true;
        }
        this.sleepText = findViewById(R.id.tV_sleep);
        this.adView = findViewById(R.id.adView);
        this.bottomLayout = findViewById(R.id.bottom_lo);
        // Matches each recent name against every station, so the result keeps the recent order:
        // recent ["B","A"] with stations [A,B,C] gives [B,A]. Names with no station are dropped,
        // and a name that matches two stations adds both.
        if (category.equals(getString(R.string.tab_text_recent)) && isTabbed) { //Rebuild category_list from the recent station names
            String recents = this.prefs.getString("recent_list", null);
            ArrayList<String> recentList =  new Gson().fromJson(recents,  new RecentListType(this).getType());
            String mainStations = this.prefs.getString("station_list", null);
            List<Model> mainList = new Gson().fromJson(mainStations, new StationListType(this).getType());
            List<Model> categoryStations = new ArrayList<>();
            // If either preference is missing or fails to parse, categoryStations stays empty and
            // "[]" is saved, replacing any older list.
            if (recentList != null && mainList != null) {
                for (String name : recentList) {
                    for (int i = 0; i < mainList.size(); i++) {
                        Model currentStation = mainList.get(i);
                        if (name.equals(currentStation.getName())) {
                            categoryStations.add(currentStation);
                        }
                    }
                }
            }
            SharedPreferences.Editor editor = this.prefs.edit();
            editor.putString("category_list", new Gson().toJson(categoryStations));
            // apply updates the in-memory preferences at once and writes to disk later, so reads
            // in this process already see the new list.
            editor.apply();
            this.returnToTabbed = true;
        }
        // The pager is set up after the list is saved.
        this.viewPager = findViewById(R.id.container);
        CategoryPagerAdapter pagerAdapter = new CategoryPagerAdapter(getSupportFragmentManager());
        this.viewPager.setAdapter(pagerAdapter);
        // These action strings must match what the senders broadcast; "alarmKey" is the one
        // AlarmReceiver sends.
        LocalBroadcastManager.getInstance(this).registerReceiver(this.messageReceiver, new IntentFilter("messageKey"));
        LocalBroadcastManager.getInstance(this).registerReceiver(this.timerReceiver, new IntentFilter("timerKey"));
        LocalBroadcastManager.getInstance(this).registerReceiver(this.favouriteReceiver, new IntentFilter("favouriteKey"));
        LocalBroadcastManager.getInstance(this).registerReceiver(this.alarmReceiver, new IntentFilter("alarmKey"));
        LocalBroadcastManager.getInstance(this).registerReceiver(this.recentReceiver, new IntentFilter("recentKey"));
        // Targets PlayService; playStation adds the extras and the action.
        this.playIntent = new Intent(this, PlayService.class);
        // Needs adView, which was looked up above.
        loadBannerAd();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the same five receivers that onCreate registered.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(this.messageReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(this.timerReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(this.favouriteReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(this.alarmReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(this.recentReceiver);
        // The null check plus clearing the field keeps adView from being destroyed twice.
        if (this.adView != null) {
            this.adView.destroy();
            this.adView = null;
        }
        Runtime.getRuntime().gc();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item returns true, so every menu item counts as handled, not only Home.
        if (item.getItemId() == android.R.id.home) {
            goBack();
        }
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        this.paused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        this.paused = false;
        // Picks up a banner load that was deferred while paused.
        if (this.adPending) {
            loadBannerAd();
        }
    }

    /**
     * Serves a single page, the category's station list.
     */
    public class CategoryPagerAdapter extends FragmentPagerAdapter {
        public CategoryPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // getCount is 1, so position 0 is the only one asked for.
            if (position == 0) {
                return CategoryActivity.this.categoryFragment;
            }
            return null;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // After a recreation this is the restored page, which the receivers must reach.
            categoryFragment = (StationListFragment) super.instantiateItem(container, position);
            return categoryFragment;
        }

        @Override
        public long getItemId(int position) {
            // A steady id keeps the page's tag, so a recreated activity finds its restored page.
            return position;
        }

        @Override
        public int getCount() {
            return 1;
        }
    }

    @Override
    public void onListStationChanged(String station, String source) {
        // A null source only sets the back flag; otherwise the station is played as well, and the
        // flag is set in both cases.
        if (source == null) {
            this.returnToTabbed = true;
        } else {
            playStation(station, source);
            this.returnToTabbed = true;
        }
    }


    /**
     * Saves the station, then sends it and its source to PlayService.
     */
    public final void playStation(String station, String source) {
        this.station = station;

        Bundle bundle = new Bundle();
        bundle.putString("Station", this.station);
        bundle.putString("Source", source);

        // PlayService gets the "calbevia.start" action with the Station and Source extras.
        this.playIntent.putExtras(bundle).setAction("calbevia.start");
        // From Android O on, a service started in the foreground must call startForeground soon
        // after it starts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(playIntent);
        } else {
            startService(playIntent);
        }
    }

    /**
     * Clears adPending first, so onResume does not load the same banner again.
     */
    public final void loadBannerAd() {
        this.adPending = false;
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(getString(R.string.test_device)).build();
        this.adView.loadAd(adRequest);
        this.adView.setAdListener(new BannerAdListener(this));
    }

    /**
     * Each call adds one more listener; none is removed here.
     */
    public final void observeBottomLayout() {
        this.bottomLayout.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutListener(this));
    }

    /**
     * With the flag set, TabbedActivity opens with action "calbevia.category"; this activity
     * finishes in both cases, with a fade transition.
     */
    public final void goBack() {
        if (this.returnToTabbed) {
            startActivity(new Intent(CategoryActivity.this, TabbedActivity.class).setAction("calbevia.category"));
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
        finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * These static accessors let code outside this class reach its public fields through a
     * passed-in instance.
     */
    public static TextView getSleepText(CategoryActivity categoryActivity) {
        return categoryActivity.sleepText;
    }

    public static LinearLayout getBottomLayout(CategoryActivity categoryActivity) {
        return categoryActivity.bottomLayout;
    }

    public static boolean isPaused(CategoryActivity categoryActivity) {
        return categoryActivity.paused;
    }

    public static void addLayoutListener(CategoryActivity categoryActivity) {
        categoryActivity.observeBottomLayout();
    }

    public static SharedPreferences getPrefs(CategoryActivity categoryActivity) {
        return categoryActivity.prefs;
    }

    /**
     * Returns the value it stored, so a caller can use the call in an expression.
     */
    public static boolean setAdPending(CategoryActivity categoryActivity, boolean pending) {
        categoryActivity.adPending = pending;
        return pending;
    }

    public static void loadAd(CategoryActivity categoryActivity) {
        categoryActivity.loadBannerAd();
    }

    public static StationListFragment getCategoryFragment(CategoryActivity categoryActivity) {
        return categoryActivity.categoryFragment;
    }

    public static AdView getAdView(CategoryActivity categoryActivity) {
        return categoryActivity.adView;
    }

    public static ViewPager getViewPager(CategoryActivity categoryActivity) {
        return categoryActivity.viewPager;
    }

    public static String getStation(CategoryActivity categoryActivity) {
        return categoryActivity.station;
    }

    /**
     * Returns the station it stored, like setAdPending.
     */
    public static String setStation(CategoryActivity categoryActivity, String station) {
        categoryActivity.station = station;
        return station;
    }
}
