/*
 * Receives media button broadcasts, counts how many presses come close together, and hands them to
 * a ClickTimerTask after a quiet period. registerMediaButton must run before
 * unregisterMediaButton, because it sets the AudioManager and component that unregistering uses.
 * The count and timer are static, so they last across onReceive calls and are read and reset
 * through getClickCount and setClickCount.
 */
package calbevia.myteluguradio;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.KeyEvent;

import java.util.Timer;

import unnamed.ClickTimerTask;

public class HeadsetActionButtonReceiver extends BroadcastReceiver {
    /**
     * Quiet period in milliseconds: three presses 200 ms apart give clickCount 3, and the task
     * runs 500 ms after the third press.
     */
    public static int clickTimeout = 500;
    public static AudioManager audioManager;
    /**
     * Broadcasts are ignored while this is null.
     */
    public static ButtonListener listener;
    public static ComponentName mediaButtonComponent;
    public static int clickCount;
    public static Timer clickTimer;

    public interface ButtonListener {
        void onSingleClick();

        void onMultiClick();
    }

    // Counts key-down presses and restarts the timer that handles them after the timeout
    @Override
    public void onReceive(Context context, Intent intent) {
        // Only ACTION_MEDIA_BUTTON intents with extras carrying a key event are counted.
        if (intent != null && listener != null && Intent.ACTION_MEDIA_BUTTON.equals(intent.getAction())) {
            if (intent.getExtras() != null) {
                KeyEvent event = (KeyEvent) intent.getExtras().get(Intent.EXTRA_KEY_EVENT);
                // A press counts once, on ACTION_DOWN, and not again on release.
                if (event != null && event.getAction() == KeyEvent.ACTION_DOWN) {
                    HeadsetActionButtonReceiver.clickCount++;
                    // Cancelling the pending timer means only the last press's task runs.
                    if (HeadsetActionButtonReceiver.clickTimer != null) {
                        HeadsetActionButtonReceiver.clickTimer.cancel();
                    }
                    HeadsetActionButtonReceiver.clickTimer = new Timer();
                    HeadsetActionButtonReceiver.clickTimer.schedule(new ClickTimerTask(this), HeadsetActionButtonReceiver.clickTimeout);
                }
            }
        }
    }


    public static void registerMediaButton(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        mediaButtonComponent = new ComponentName(context, HeadsetActionButtonReceiver.class);
        audioManager.registerMediaButtonEventReceiver(mediaButtonComponent);
    }

    /**
     * Also cancels any pending timer, so no task runs after unregistering.
     */
    public static void unregisterMediaButton(Context context) {
        audioManager.unregisterMediaButtonEventReceiver(mediaButtonComponent);
        if (clickTimer != null) {
            clickTimer.cancel();
            clickTimer = null;
        }
    }

    public static int getClickCount() {
        return HeadsetActionButtonReceiver.clickCount;
    }

    public static int setClickCount(int count) {
        clickCount = count;
        return count;
    }

}
