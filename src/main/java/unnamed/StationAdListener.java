/*
 * AdMob listener that writes load results into PlayerFragment's fields adLoaded, adCounter and
 * adReloadPending, which the fragment itself reads.
 */
package unnamed;

import android.view.View;

import com.google.android.gms.ads.AdListener;

/**
 * Banner of the player page: shown once loaded. A failed load is retried up to MAX_RETRIES times
 * in a row; while the page is paused the retry is left to onResume.
 */
public class StationAdListener extends AdListener {

    public static final int MAX_RETRIES = 3;

    public PlayerFragment fragment;

    public StationAdListener(PlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAdLoaded() {
        fragment.adLoaded = true;
        // Reset so the next failure starts a new run of retries.
        fragment.adCounter = 0;
        fragment.adView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        fragment.adLoaded = false;
        // Post-increment: failures at counts 0, 1 and 2 retry, and the fourth failure in a row, at
        // count 3, stops.
        if (fragment.adCounter++ >= MAX_RETRIES) {
            return;
        }
        if (fragment.paused) {
            fragment.adReloadPending = true;
        } else {
            fragment.loadAd();
        }
    }
}
