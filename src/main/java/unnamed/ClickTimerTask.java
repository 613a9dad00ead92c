/*
 * A TimerTask that passes the click decision to the main thread through a Handler on the main
 * looper, and reads and zeroes the receiver's static click count there. The count is zeroed before
 * dispatch, so presses made while the listener runs start a fresh count. All click state is static
 * on HeadsetActionButtonReceiver.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.TimerTask;

import calbevia.myteluguradio.HeadsetActionButtonReceiver;

/**
 * Runs when the click window of HeadsetActionButtonReceiver closes: one press is a single click,
 * more are a multi click. The count is read and reset on the main thread, where the receiver
 * counts and the listener plays.
 */
public class ClickTimerTask extends TimerTask {
    public final Handler handler = new Handler(Looper.getMainLooper());

    public ClickTimerTask(HeadsetActionButtonReceiver receiver) {
    }

    @Override
    public void run() {
        handler.post(() -> {
            int clicks = HeadsetActionButtonReceiver.getClickCount();
            HeadsetActionButtonReceiver.setClickCount(0);
            // The listener is cleared when the service stops, maybe after this task was queued.
            HeadsetActionButtonReceiver.ButtonListener listener = HeadsetActionButtonReceiver.listener;
            if (listener == null) {
                return;
            }
            // A count of 0, already reset, dispatches nothing.
            if (clicks == 1) {
                listener.onSingleClick();
            } else if (clicks > 1) {
                listener.onMultiClick();
            }
        });
    }
}
