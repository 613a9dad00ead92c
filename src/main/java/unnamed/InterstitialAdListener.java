/*
 * An ad listener for one TabbedActivity's interstitial. Closing and a failed load both end in
 * scheduleNext; closing first opens the category stored under the prefs key category when the
 * activity flagged one as waiting. scheduleNext either sets pendingStart or asks the activity to
 * schedule the next interstitial after NEXT_AD_DELAY.
 */
package unnamed;

import android.content.Intent;

import com.google.android.gms.ads.AdListener;

import calbevia.myteluguradio.CategoryActivity;
import calbevia.myteluguradio.R;
import calbevia.myteluguradio.TabbedActivity;

/**
 * Interstitial of TabbedActivity. When it closes, the category that openCategory put off for it
 * is opened, and the next interstitial is scheduled; while the activity is paused that is left to
 * onResume through pendingStart.
 */
public class InterstitialAdListener extends AdListener {

    /** Delay before the next interstitial is loaded, after one was shown or failed. */
    public static final long NEXT_AD_DELAY = 120000;

    /**
     * 120000 ms is two minutes.
     */
    public final TabbedActivity activity;

    public InterstitialAdListener(TabbedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClosed() {
        if (activity.categoryAdPending) {
            // The flag is cleared before the start, so a second close cannot open the category
            // twice.
            activity.categoryAdPending = false;
            // CategoryAdapter saved the category's title before openCategory showed the ad.
            String title = activity.prefs.getString("category", null);
            activity.startActivity(new Intent(activity, CategoryActivity.class).putExtra("category", title));
            activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
        scheduleNext();
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        scheduleNext();
    }

    public final void scheduleNext() {
        if (activity.paused) {
            activity.pendingStart = true;
        } else if (activity.handler != null) {
            activity.scheduleInterstitial(NEXT_AD_DELAY);
        }
    }
}
