// Stand-in for the ad service's banner AdView (Google Mobile Ads), which no registry here serves.
// Shows nothing; a load completes at once.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    private AdListener adListener;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // The listener is read when the load completes, so one set after loadAd is told too
    public void loadAd(AdRequest request) {
        // Always reports a loaded ad and never a failure; the real banner fetches an ad and can
        // report onAdFailedToLoad.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adListener != null) {
                adListener.onAdLoaded();
            }
        });
    }

    public void setAdListener(AdListener listener) {
        this.adListener = listener;
    }

    public void destroy() {
        adListener = null;
    }
}
