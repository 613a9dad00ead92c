/*
 * Streams one station in a foreground service and mirrors its state to shared preferences and
 * local broadcasts. Each start intent carries an action. Start plays a station or toggles the one
 * already loaded, timer starts or ends a countdown, pause toggles, favourite flips the station in
 * favourite_list, and stop ends the service. play() releases any old player, records the station
 * as recent and prepares the stream asynchronously. The prepared flag holds togglePlayback back
 * until onPrepared runs. Notification actions come back as start intents to this same service, so
 * they all pass through onStartCommand.
 */
package calbevia.myteluguradio;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.util.Base64;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Plays one station's stream in the foreground and keeps the status, recent list and sleep
 * countdown that the screens show. While it runs it is also the headset button listener.
 */
public class PlayService extends Service implements HeadsetActionButtonReceiver.ButtonListener {
    /**
     * Every startForeground call uses this id, so each update replaces the one notification
     * instead of adding another.
     */
    public static final int NOTIFICATION_ID = 1;
    /**
     * The channel is created in onCreate only on Android O and later, but the builder always
     * passes this id.
     */
    public static final String CHANNEL_ID = "playback";

    public SharedPreferences prefs;
    public MediaPlayer mediaPlayer;
    public CountDownTimer countDownTimer;
    /**
     * nowStation can be null when the service was started only for the timer; status holds the
     * display text last set.
     */
    public String nowStation, status;
    /**
     * True only from onPrepared until releasePlayer, so it also covers a player that is still
     * loading.
     */
    public boolean prepared;

    // favourite_list and recent_list are both ArrayList<String> JSON
    public final Type namesType = new TypeToken<ArrayList<String>>() {
    }.getType();

    @Override
    public void onCreate() {
        super.onCreate();
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // A service started only for the timer shows the last station the pages stored.
        nowStation = prefs.getString("now_station", null);
        status = getString(R.string.start_playing);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // IMPORTANCE_LOW shows the notification without a sound for each update.
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW);
            ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(channel);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String action = intent.getAction();
        if ("calbevia.start".equals(action)) {
            String station = intent.getStringExtra("Station");
            // The pages send the playing station again to stop it ("Stop playing") and a paused
            // one to go on, so the same station pauses or plays instead of reloading.
            if (prepared && station.equals(nowStation)) {
                togglePlayback();
            } else {
                // A different station, or the same one not yet prepared (still loading or failed),
                // is loaded again from the Source extra.
                play(station, intent.getStringExtra("Source"));
            }
        } else if ("calbevia.timer".equals(action)) {
            // A missing Count extra reads as 0, which only cancels a running countdown.
            startCountdown(intent.getLongExtra("Count", 0));
        } else if ("calbevia.pause".equals(action)) {
            togglePlayback();
        } else if ("calbevia.favourite".equals(action)) {
            toggleFavourite();
        } else if ("calbevia.stop".equals(action)) {
            // Returning before updateNotification keeps the notification from being posted again
            // while the service stops.
            stopSelf();
            return START_NOT_STICKY;
        }
        // Every start, calbevia.favourite_fragment included, posts the notification again: the
        // callers use startForegroundService, and the favourite icon follows favourite_list.
        updateNotification();
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
            // Zero is sent only when a countdown was running, so the screens clear their timer
            // text.
            sendTimer(0);
        }
        // The player is released before the status is reset, so the broadcast start_playing
        // matches a stopped stream.
        releasePlayer();
        stopForeground(true);
        setStatus(R.string.start_playing);
        // The receiver's static listener is cleared only while it still points to this service.
        if (HeadsetActionButtonReceiver.listener == this) {
            HeadsetActionButtonReceiver.unregisterMediaButton(this);
            HeadsetActionButtonReceiver.listener = null;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, never bound.
        return null;
    }

    @Override
    public void onSingleClick() {
        togglePlayback();
        // Reposted so the notification's play/pause action follows the new state.
        updateNotification();
    }

    @Override
    public void onMultiClick() {
        stopSelf();
    }

    public final void play(String station, String source) {
        // releasePlayer also resets prepared, so presses wait for the new stream's onPrepared.
        releasePlayer();
        nowStation = station;
        setStatus(R.string.status_loading);
        // The station counts as recent before loading, even if its stream then fails.
        addRecent(station);
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setWakeMode(this, PowerManager.PARTIAL_WAKE_LOCK);
        mediaPlayer.setOnPreparedListener(mp -> {
            prepared = true;
            mp.start();
            setStatus(R.string.status_playing);
            // Reposted so the first action now shows pause instead of play.
            updateNotification();
        });
        // A stream that fails or that the server ends leaves the screens on not playing.
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            endStream();
            return true;
        });
        mediaPlayer.setOnCompletionListener(mp -> endStream());
        try {
            mediaPlayer.setDataSource(source);
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            // A source that cannot be set ends at once; errors found while preparing arrive
            // through the error listener.
            endStream();
        }
        // The listener and media button registration are renewed on every play.
        HeadsetActionButtonReceiver.listener = this;
        HeadsetActionButtonReceiver.registerMediaButton(this);
    }

    // Does nothing while the stream is still loading
    public final void togglePlayback() {
        if (mediaPlayer == null) {
            // Nothing loaded (a start for the timer only, or a failed stream): play the station
            // that the pages stored last.
            String url = prefs.getString("now_url", null);
            if (nowStation != null && url != null) {
                play(nowStation, url);
            }
            return;
        }
        if (!prepared) {
            return;
        }
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            setStatus(R.string.status_paused);
        } else {
            mediaPlayer.start();
            setStatus(R.string.status_playing);
        }
    }

    public final void endStream() {
        // Shared by errors, completion and a bad source: the notification stays, with the play
        // action and start_playing.
        releasePlayer();
        setStatus(R.string.start_playing);
        updateNotification();
    }

    public final void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
    }

    /**
     * Stores status and now_station before telling the screens, so a receiver can read both.
     */
    public final void setStatus(int statusId) {
        status = getString(statusId);
        prefs.edit().putString("status", status).putString("now_station", nowStation).apply();
        // Receivers read the new status text from mKey.
        send(new Intent("messageKey").putExtra("mKey", status));
    }

    // Most recent first, each name once
    public final void addRecent(String station) {
        // With no stored list Gson returns null for the null string, handled just below.
        ArrayList<String> recents = new Gson().fromJson(prefs.getString("recent_list", null), namesType);
        if (recents == null) {
            recents = new ArrayList<>();
        }
        // Example: ["B","A"] and station A give ["A","B"], saved and broadcast; playing A again
        // then writes and sends nothing.
        if (recents.isEmpty() || !station.equals(recents.get(0))) {
            recents.remove(station);
            recents.add(0, station);
            prefs.edit().putString("recent_list", new Gson().toJson(recents)).apply();
            send(new Intent("recentKey").putExtra("rKey", station));
        }
    }

    // Without a station (a start for the timer only) there is nothing to toggle
    public final void toggleFavourite() {
        if (nowStation == null) {
            return;
        }
        ArrayList<String> favourites = new Gson().fromJson(prefs.getString("favourite_list", null), namesType);
        if (favourites == null) {
            favourites = new ArrayList<>();
        }
        // remove returns false when the name was absent, so a new favourite goes to the end of the
        // list.
        if (!favourites.remove(nowStation)) {
            favourites.add(nowStation);
        }
        prefs.edit().putString("favourite_list", new Gson().toJson(favourites)).apply();
        send(new Intent("favouriteKey").putExtra("fKey", nowStation));
    }

    /**
     * Count 0 only ends a running countdown. Ticks come every second with the milliseconds left.
     */
    public final void startCountdown(long count) {
        // Any running countdown is cancelled first, so at most one runs.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (count == 0) {
            sendTimer(0);
            return;
        }
        // count is in milliseconds, with a tick every 1000 ms.
        countDownTimer = new CountDownTimer(count, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                sendTimer(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                // Cleared before sending 0, so onDestroy does not cancel it or send 0 again.
                countDownTimer = null;
                sendTimer(0);
            }
        }.start();
    }

    public final void sendTimer(long millisLeft) {
        send(new Intent("timerKey").putExtra("tKey", millisLeft));
    }

    public final void send(Intent intent) {
        // LocalBroadcastManager delivers only within this app's process.
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    public final void updateNotification() {
        // startForeground both keeps the service in the foreground after startForegroundService
        // and replaces the notification.
        startForeground(NOTIFICATION_ID, buildNotification());
    }

    /**
     * Station name and status, the stored logo, and play/pause, stop and favourite actions that
     * come back to this service.
     */
    public final Notification buildNotification() {
        // Example: status_playing or status_loading gives the pause action; status_paused or
        // start_playing gives play.
        boolean active = status.equals(getString(R.string.status_playing)) || status.equals(getString(R.string.status_loading));
        ArrayList<String> favourites = new Gson().fromJson(prefs.getString("favourite_list", null), namesType);
        // With no stored list the station is never shown as a favourite.
        boolean favourite = favourites != null && favourites.contains(nowStation);
        byte[] logo = Base64.decode(prefs.getString("logo_data", ""), Base64.DEFAULT);
        return new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.noti_play)
                .setLargeIcon(BitmapFactory.decodeByteArray(logo, 0, logo.length))
                .setContentTitle(nowStation)
                .setContentText(status)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setOnlyAlertOnce(true)
                .addAction(active ? R.drawable.ic_pause : R.drawable.ic_play,
                        getString(active ? R.string.action_pause : R.string.start_playing), actionIntent("calbevia.pause"))
                .addAction(R.drawable.ic_stop, getString(R.string.stop_play), actionIntent("calbevia.stop"))
                .addAction(favourite ? R.drawable.noti_favorite : R.drawable.noti_favorite_border,
                        getString(favourite ? R.string.favourites_remove : R.string.favourites_add), actionIntent("calbevia.favourite"))
                .build();
    }

    public final PendingIntent actionIntent(String action) {
        Intent intent = new Intent(this, PlayService.class).setAction(action);
        // All actions share request code 0 but differ by intent action, so each keeps its own
        // PendingIntent.
        return PendingIntent.getService(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
