/*
 * An ad listener shared by two screens. The constructor used sets exactly one activity field, and
 * each callback checks tabbedActivity first before falling back to categoryActivity. A loaded ad
 * makes the banner visible and registers the layout listener again, so the padding follows the
 * banner's height. A failure marks a reload as pending while the activity is paused, or loads
 * again at once.
 */
package unnamed;

import android.view.View;

import com.google.android.gms.ads.AdListener;

import calbevia.myteluguradio.CategoryActivity;
import calbevia.myteluguradio.TabbedActivity;

/**
 * Banner of TabbedActivity or CategoryActivity: a loaded ad is shown and the bottom layout is
 * watched again; a failed one is reloaded, or, while the activity is paused, left for onResume.
 */
public class BannerAdListener extends AdListener {

    public TabbedActivity tabbedActivity;
    public CategoryActivity categoryActivity;

    public BannerAdListener(TabbedActivity activity) {
        this.tabbedActivity = activity;
    }

    public BannerAdListener(CategoryActivity activity) {
        this.categoryActivity = activity;
    }

    @Override
    public void onAdLoaded() {
        if (tabbedActivity != null) {
            // These null checks skip the callback when the activity has no banner view.
            if (tabbedActivity.adView != null) {
                tabbedActivity.adView.setVisibility(View.VISIBLE);
                tabbedActivity.addLayoutListener();
            }
        } else if (CategoryActivity.getAdView(categoryActivity) != null) {
            CategoryActivity.getAdView(categoryActivity).setVisibility(View.VISIBLE);
            CategoryActivity.addLayoutListener(categoryActivity);
        }
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        if (tabbedActivity != null) {
            // A paused activity only gets the flag, so failed loads are not retried while it is
            // hidden.
            if (tabbedActivity.paused) {
                tabbedActivity.adReloadPending = true;
            } else if (tabbedActivity.adView != null) {
                tabbedActivity.loadAd();
            }
        } else if (CategoryActivity.isPaused(categoryActivity)) {
            CategoryActivity.setAdPending(categoryActivity, true);
        } else if (CategoryActivity.getAdView(categoryActivity) != null) {
            CategoryActivity.loadAd(categoryActivity);
        }
    }
}
