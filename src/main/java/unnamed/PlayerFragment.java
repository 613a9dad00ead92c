/*
 * Shows a horizontally paged list of radio stations with a status bar for the current station, its
 * play state and a favourite toggle, keeping this state in default shared preferences rather than
 * in fields alone. onAttach stores the host context and listener, onCreate opens the preferences
 * from that context, and onCreateView then reads the saved station list, favourites, current
 * station and status, so these must run in that order. Picking a station goes through playStation,
 * which writes the station, its URL, logo and a PNG of its card image to preferences and tells the
 * host through StationChangeListener. Favourites are a JSON list of station names that each change
 * reads back, edits and writes again.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;

import calbevia.myteluguradio.CategoryActivity;
import calbevia.myteluguradio.Model;
import calbevia.myteluguradio.PlayService;
import calbevia.myteluguradio.R;
import calbevia.myteluguradio.StationAdapter;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class PlayerFragment extends Fragment {

    public Context context;
    public StationChangeListener listener;
    public Timer timer;
    public RecyclerView recyclerView;
    public AdView adView;
    public ImageView playButton, statusLogo, favouriteButton;
    public TextView stationNameText, statusText;
    public LinearLayout scrollNowLayout;
    public RelativeLayout controlLayout;
    public LinearLayoutManager layoutManager;
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;
    /**
     * status holds the displayed status text, nowStation the current station's name as matched
     * against Model names, and scheduledStation is cleared together with timer in onPause.
     */
    public String status, scheduledStation, nowStation;
    public ArrayList<String> favourites;
    public List<Model> stations;
    public StationAdapter stationAdapter;
    /**
     * paused is true between onPause and onResume; when adReloadPending is set, onResume calls
     * loadAd, which clears it before requesting.
     */
    public boolean paused = false;
    public boolean playing = false;
    public boolean adLoaded, adReloadPending = false;
    /**
     * screenWidth is the window width in pixels taken in onCreateView; a quarter of it is the
     * fallback scroll offset when no pageOffset has been stored yet.
     */
    public int screenWidth, adCounter;
    public SnapHelper snapHelper;

    /**
     * Implemented by the host activity, to which onAttach casts the context; url is null when only
     * the favourite state changed, as in toggleFavourite.
     */
    public interface StationChangeListener {
        void onPlayerStationChanged(String nowStation, String url);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_player, container, false);

        // Window width read once per view creation and used only for the fallback page offset.
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;

        recyclerView = view.findViewById(R.id.recycler);
        adView = view.findViewById(R.id.adView);
        controlLayout = view.findViewById(R.id.control_lo);
        playButton = view.findViewById(R.id.control_play);
        scrollNowLayout = view.findViewById(R.id.scrollNow);
        statusText = view.findViewById(R.id.status_now);
        stationNameText = view.findViewById(R.id.station_now);
        statusLogo = view.findViewById(R.id.status_bar_logo);
        favouriteButton = view.findViewById(R.id.status_bar_favourite);
        // Text views must be selected for marquee scrolling of long names and statuses.
        statusText.setSelected(true);
        stationNameText.setSelected(true);
        recyclerView.setHasFixedSize(true);

        final int itemSpacing = getResources().getDimensionPixelSize(R.dimen.player_card_margin);
        recyclerView.addItemDecoration(new ItemSpacingDecoration(itemSpacing, false));

        // prefs is set in onCreate, which runs before this; a missing key gives null, Gson returns
        // null for null input, and the null favourites list is allowed by the checks below.
        String favourite_list = prefs.getString("favourite_list", null);
        favourites = new Gson().fromJson(favourite_list, new CreateViewFavouritesType(this).getType());

        nowStation = prefs.getString("now_station", null);
        status = prefs.getString("status", null);
        // Restores the status bar from the station saved by an earlier playStation or
        // scrollToNowStation.
        if (nowStation != null) {
            stationNameText.setText(nowStation);
            scrollNowLayout.setClickable(true);
            if (favourites != null && favourites.contains(nowStation)) {
                favouriteButton.setImageResource(R.drawable.noti_favorite);
            } else {
                favouriteButton.setImageResource(R.drawable.noti_favorite_border);
            }
            scrollNowLayout.setClickable(false);
        }
        setStatus(status);
        String station_list = prefs.getString("station_list", null);
        stations = new Gson().fromJson(station_list, new CreateViewStationsType(this).getType());
        // The pager snap helper settles the horizontal list one card at a time, so findSnapView in
        // syncScrollToNowStation returns the settled card.
        snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(recyclerView);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);

        stationAdapter = new StationAdapter(context, stations, 0);
        // Zero change duration makes notifyDataSetChanged and notifyItemChanged redraw cards at
        // once instead of cross-fading them.
        recyclerView.getItemAnimator().setChangeDuration(0);
        recyclerView.setAdapter(stationAdapter);
        // loadAd needs adView, which is found above.
        loadAd();
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // Rethrows with the host's description so a host that does not implement
        // StationChangeListener fails at attach time rather than later.
        try {
            listener = (StationChangeListener) context;
        } catch (ClassCastException castException) {
            throw new ClassCastException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // context was stored by onAttach, which the framework calls before onCreate.
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    @Override
    public void onDestroy() {
        // Releases the ad view and drops references to the list, its adapter and layout manager,
        // none of which is used after destruction.
        super.onDestroy();
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
        if (recyclerView != null) {
            recyclerView = null;
        }
        if (stationAdapter != null) {
            stationAdapter = null;
        }
        if (layoutManager != null) {
            layoutManager = null;
        }
        Runtime.getRuntime().gc();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so later callbacks cannot reach a detached host; toggleFavourite and playStation
        // check listener for null before using it.
        listener = null;
        context = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancelling the timer drops its pending tasks and purge removes them from its queue;
        // scheduledStation is forgotten with it so nothing fires while the fragment is hidden.
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
            scheduledStation = null;
        }
        paused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Recomputes the centring offset and scrolls the current station's card into view each
            // time the fragment becomes visible, since the screen size or orientation may have
            // changed.
            if (stations != null && nowStation != null) {
                for (int counter = 0; counter < stations.size(); counter++) {
                    Model mItem = stations.get(counter);
                    if (nowStation.equals(mItem.getName())) {
                        // based on screen width, calculate scroll offset...
                        int width = Resources.getSystem().getDisplayMetrics().widthPixels;
                        final int height = Resources.getSystem().getDisplayMetrics().heightPixels;
                        int count = context.getResources().getInteger(R.integer.playerCount);

                        // In landscape with fewer than four cards per screen the shorter side is
                        // used. Example: 1920 by 1080 with playerCount 3 gives width 1080,
                        // cardWidth 360 and pageOffset (1080 − 360) / 2 = 360, centring the card
                        // across a 1080 span.
                        if (width > height && count < 4) { // landscape orientation, use the height instead
                            width = height;
                        }
                        int cardWidth = width / count;
                        prefsEditor = prefs.edit();
                        // pageOffset is the left margin that centres one card; setNowStation,
                        // syncScrollToNowStation and scrollToNowStation read it back. A portrait
                        // screen 1080 wide with playerCount 3 also gives 360.
                        prefsEditor.putInt("pageOffset", (width - cardWidth) / 2);
                        prefsEditor.apply();
                        // apply updates the in-memory preferences at once, so this read returns
                        // the value just written; the screenWidth / 4 default only matters to the
                        // other readers before onResume has stored one.
                        final int pageOffset = prefs.getInt("pageOffset", screenWidth / 4);
                        layoutManager.scrollToPositionWithOffset(counter, pageOffset);
                    }
                }
            }
        } catch (Exception e) {
        }
        paused = false;
        // Reloads an ad whose load was deferred while the fragment was paused.
        if (adReloadPending) {
            loadAd();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Listeners are wired here, after onCreateView has found these views.
        scrollNowLayout.setOnClickListener(v -> syncScrollToNowStation());
        favouriteButton.setOnClickListener(v -> {
            toggleFavourite(nowStation);
        });
        // long press opens the favourite stations as a category
        favouriteButton.setOnLongClickListener(v -> {
            // Favourites and stations are reread from preferences so edits made elsewhere are
            // seen.
            String favourite_list = prefs.getString("favourite_list", null);
            favourites = new Gson().fromJson(favourite_list, new LongClickFavouritesType(this).getType());
            List<Model> favs = new ArrayList<>();
            String station_list = prefs.getString("station_list", null);
            stations = new Gson().fromJson(station_list, new LongClickStationsType(this).getType());
            if (favourites != null && stations != null) {
                favs.clear();
                // The result follows the order of the favourites list, not the station list; a
                // name shared by several stations adds each of them.
                for (String f : favourites) {
                    for (int counter = 0; counter < stations.size(); counter++) {
                        Model mItem = stations.get(counter);
                        // check and add type model to fav list
                        if (f.equals(mItem.getName())) {
                            favs.add(mItem);
                        }
                    }
                }
            }
            // The chosen stations reach CategoryActivity through preferences as category_list,
            // with the favourite tab title as the category both in preferences and in the intent
            // extra.
            if (favs.size() > 0) {
                String category_list = new Gson().toJson(favs);
                prefsEditor = prefs.edit();
                prefsEditor.putString("category_list", category_list);
                prefsEditor.putString("category", getString(R.string.tab_text_favourite));
                prefsEditor.apply();
                startActivity(new Intent(context, CategoryActivity.class)
                        .putExtra("category", context.getString(R.string.tab_text_favourite)));
            } else {
                Toast.makeText(getActivity(), context.getString(R.string.no_favourites),
                        Toast.LENGTH_SHORT).show();
            }
            // Returning true consumes the long press so the click listener does not also toggle
            // the favourite.
            return true;
        });

        recyclerView.addOnItemTouchListener(new StationTouchListener(this));
        recyclerView.addOnScrollListener(new StationScrollListener(this));
    }

    /**
     * Chooses the control button image: pause while playing or loading, play otherwise, including
     * for any unrecognised status. From Lollipop on the drawables without the ic_ prefix are used.
     * status must not be null.
     */
    public final int getPlayPauseIcon(String status, Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (status.equals(context.getString(R.string.status_playing))) {
                return R.drawable.pause;
            } else if (status.equals(context.getString(R.string.status_loading))) {
                return R.drawable.pause;
            } else if (status.equals(context.getString(R.string.status_paused))) {
                return R.drawable.play;
            } else return R.drawable.play;
        } else {
            if (status.equals(context.getString(R.string.status_playing))) {
                return R.drawable.ic_pause;
            } else if (status.equals(context.getString(R.string.status_loading))) {
                return R.drawable.ic_pause;
            } else if (status.equals(context.getString(R.string.status_paused))) {
                return R.drawable.ic_play;
            } else return R.drawable.ic_play;
        }
    }

    /**
     * A null status is stored but leaves the text and icon unchanged; the icon lookup needs an
     * attached context.
     */
    public void setStatus(String status) {
        this.status = status;
        if (this.status != null) {
            statusText.setText(this.status);
            Glide.with(this).load(getStatusIcon(status, context)).into(statusLogo);
        }
    }

    /**
     * Returns an icon for the state itself: play for playing or loading, pause for paused, stop
     * for any other text. status must not be null.
     */
    public final int getStatusIcon(String status, Context context) {
        if (status.equals(context.getString(R.string.status_playing))) {
            return R.drawable.ic_play;
        } else if (status.equals(context.getString(R.string.status_loading))) {
            return R.drawable.ic_play;
        } else if (status.equals(context.getString(R.string.status_paused))) {
            return R.drawable.ic_pause;
        } else return R.drawable.ic_stop;
    }

    /**
     * Same mapping as getStatusIcon, with the drawable set chosen by API level as in
     * getPlayPauseIcon.
     */
    public final int getStateIcon(String status, Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (status.equals(context.getString(R.string.status_playing))) {
                return R.drawable.play;
            } else if (status.equals(context.getString(R.string.status_loading))) {
                return R.drawable.play;
            } else if (status.equals(context.getString(R.string.status_paused))) {
                return R.drawable.pause;
            } else return R.drawable.stop;
        } else {
            if (status.equals(context.getString(R.string.status_playing))) {
                return R.drawable.ic_play;
            } else if (status.equals(context.getString(R.string.status_loading))) {
                return R.drawable.ic_play;
            } else if (status.equals(context.getString(R.string.status_paused))) {
                return R.drawable.ic_pause;
            } else return R.drawable.ic_stop;
        }
    }

    public void setNowStation(String station) {
        // Returns early for the same station so repeated notifications do not rescroll the list.
        if (nowStation != null && nowStation.equals(station)) return;
        nowStation = station;
        stationNameText.setText(nowStation);
        // Rebinds and re-lays out the list before scrolling to the new station's card.
        stationAdapter.notifyDataSetChanged();
        recyclerView.invalidate();
        recyclerView.requestLayout();
        // Scrolls to each station whose name matches; with duplicate names the last match wins,
        // since each scroll replaces the one before.
        if (stations != null && nowStation != null) {
            for (int counter = 0; counter < stations.size(); counter++) {
                Model mItem = stations.get(counter);
                if (nowStation.equals(mItem.getName())) {
                    final int pageOffset = prefs.getInt("pageOffset", screenWidth / 4);
                    layoutManager.scrollToPositionWithOffset(counter, pageOffset);
                }
            }
        }

        // The favourites list is reread so the heart icon reflects the stored state for the new
        // station.
        String favourite_list = prefs.getString("favourite_list", null);
        favourites = new Gson().fromJson(favourite_list, new NowStationFavouritesType(this).getType());
        if (favourites != null && favourites.contains(nowStation)) {
            favouriteButton.setImageResource(R.drawable.noti_favorite);
        } else {
            favouriteButton.setImageResource(R.drawable.noti_favorite_border);
        }
    }

    public void syncScrollToNowStation() {
        // Finds the card the snap helper has settled on and reads its displayed name.
        View view = snapHelper.findSnapView(layoutManager);
        if (view != null) {
            String currentStation = ((TextView) view.findViewById(R.id.stationName)).getText().toString();
            nowStation = prefs.getString("now_station", null);
            // Scrolls back only when a saved station exists, the settled card shows a name and
            // that name differs; the scroll target comes from stations, not from the card.
            if (nowStation != null && currentStation.length() > 0 && !nowStation.equals(currentStation)) {
                if (stations != null) {
                    for (int counter = 0; counter < stations.size(); counter++) {
                        Model mItem = stations.get(counter);
                        if (nowStation.equals(mItem.getName())) {
                            final int pageOffset = prefs.getInt("pageOffset", screenWidth / 4);
                            layoutManager.scrollToPositionWithOffset(counter, pageOffset);
                        }
                    }
                }
            }
        }
    }

    /**
     * gotMessage 0 or 1 makes the first station current. With 1 it is marked in the bar and
     * preferences as starting without calling playStation; any other value, 0 included, plays the
     * matched station after the next layout pass.
     */
    public void scrollToNowStation(int gotMessage) {
        if (stations == null)
            return;
        if (gotMessage == 0 || gotMessage == 1) {
            // now station is the first item in the list
            nowStation = stations.get(0).getName();
        }
        if (nowStation != null) {
            for (int counter = 0; counter < stations.size(); counter++) {
                Model mItem = stations.get(counter);
                if (nowStation.equals(mItem.getName())) {
                    final int pageOffset = prefs.getInt("pageOffset", screenWidth / 4);
                    layoutManager.scrollToPositionWithOffset(counter, pageOffset);
                    if (gotMessage == 1) {
                        stationNameText.setText(nowStation);
                        scrollNowLayout.setClickable(true);
                        // The status is start_playing both on screen and in preferences, block is
                        // cleared, and now_url and now_logo let other readers of preferences find
                        // the stream and logo.
                        setStatus(context.getString(R.string.start_playing));
                        prefsEditor = prefs.edit();
                        prefsEditor.putBoolean("block", false);
                        prefsEditor.putString("now_station", nowStation);
                        prefsEditor.putString("now_url", mItem.getUrl());
                        prefsEditor.putString("now_logo", mItem.getLogo());
                        prefsEditor.putString("status", getString(R.string.start_playing));
                        prefsEditor.apply();
                        // Only item 0 is refreshed because in this branch the current station was
                        // taken from the first entry.
                        stationAdapter.notifyItemChanged(0);
                    } else {
                        // The card is laid out by the scroll above before the post runs, so
                        // playStation finds its view holder even when it was off screen.
                        final int position = counter;
                        recyclerView.post(() -> playStation(position));
                    }
                }
            }
        }
    }

    /**
     * Edits only the in-memory list and the icon; toggleFavourite persists it. Any station other
     * than the current one is ignored, so a stale name cannot change favourites.
     */
    public void toggleFavouriteState(String station) {
        if (station == null || !station.equals(nowStation))
            return;
        if (favourites != null) {
            if (!favourites.contains(station)) {
                favourites.add(station);
                favouriteButton.setImageResource(R.drawable.noti_favorite);
            } else {
                favourites.remove(station);
                favouriteButton.setImageResource(R.drawable.noti_favorite_border);
            }
        } else {
            favourites = new ArrayList<>();
            favourites.add(station);
            favouriteButton.setImageResource(R.drawable.noti_favorite);
        }
    }

    /**
     * Reads the stored list, toggles the station, writes the list back as JSON, then notifies a
     * running PlayService with a favourite action and the host with a null url. A list still null
     * is written as the JSON text null, which reads back as null.
     */
    public final void toggleFavourite(String station) {
        String favourite_list = prefs.getString("favourite_list", null);
        favourites = new Gson().fromJson(favourite_list, new ToggleFavouritesType(this).getType());
        toggleFavouriteState(station);
        prefsEditor = prefs.edit();
        String add_list = new Gson().toJson(favourites);
        prefsEditor.putString("favourite_list", add_list);
        prefsEditor.apply();
        if (isServiceRunning(PlayService.class)) {
            Intent playServiceIntent = new Intent(context, PlayService.class);
            playServiceIntent.setAction("calbevia.favourite_fragment");
            // From Android O on, a service started while the app may be in the background must be
            // started as a foreground service.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(playServiceIntent);
            } else context.startService(playServiceIntent);
        }
        if (listener != null) {
            listener.onPlayerStationChanged(nowStation, null);
        }
    }

    public final void playStation(int position) {
        // The station is read first; if its card has no view holder yet, the method returns with
        // only nowStation updated.
        nowStation = stations.get(position).getName();
        String now_url = stations.get(position).getUrl();
        String now_logo = stations.get(position).getLogo();
        Bitmap bitmap;
        RecyclerView.ViewHolder myViewHolder = recyclerView.findViewHolderForAdapterPosition(position);
        if (myViewHolder == null)
            return;
        prefsEditor = prefs.edit();
        // A missing logo view, drawable or bitmap throws NullPointerException here, which switches
        // to the default logo stored in preferences as Base64.
        try {
            ImageView stationLogo = myViewHolder.itemView.findViewById(R.id.stationLogo);
            BitmapDrawable bitmapDrawable = (BitmapDrawable) stationLogo.getDrawable();
            bitmap = bitmapDrawable.getBitmap();
        } catch (NullPointerException e) {
            // fall back to the stored default logo
            String icon = prefs.getString("default_logo", "");
            byte[] iconArray = Base64.decode(icon, Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(iconArray, 0, iconArray.length);
        }
        // The logo is re-encoded as lossless PNG, for which the quality argument is ignored, and
        // stored as Base64 in logo_data so readers of preferences get the image without this view.
        bitmap.setHasAlpha(true);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        byte[] byteArray = stream.toByteArray();
        String encodedImage = Base64.encodeToString(byteArray, Base64.DEFAULT);
        prefsEditor.putBoolean("block", false);
        prefsEditor.putString("now_station", nowStation);
        prefsEditor.putString("now_url", now_url);
        prefsEditor.putString("now_logo", now_logo);
        prefsEditor.putString("logo_data", encodedImage);
        prefsEditor.apply();

        String favourite_list = prefs.getString("favourite_list", null);
        favourites = new Gson().fromJson(favourite_list, new PlayStationFavouritesType(this).getType());
        stationAdapter.notifyDataSetChanged();
        // Scrolls the chosen card into view and refreshes the status bar and heart icon to match
        // it.
        layoutManager.scrollToPosition(position);
        recyclerView.invalidate();
        recyclerView.requestLayout();
        stationNameText.setText(nowStation);
        if (favourites != null && favourites.contains(nowStation)) {
            favouriteButton.setImageResource(R.drawable.noti_favorite);
        } else {
            favouriteButton.setImageResource(R.drawable.noti_favorite_border);
        }
        scrollNowLayout.setClickable(true);
        // The host receives both the station name and its stream URL.
        if (listener != null) {
            listener.onPlayerStationChanged(nowStation, now_url);
        }
    }

    /**
     * Compares each running service's class name with the given class; from Android O on,
     * getRunningServices still lists the caller's own services.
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
     * Clears the pending flag, builds a request that registers the test device named in resources,
     * loads it into adView and then sets the ad listener.
     */
    public final void loadAd() {
        adReloadPending = false;
        final AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(getString(R.string.test_device))
                .build();
        adView.loadAd(adRequest);
        adView.setAdListener(new StationAdListener(this));
    }
}
