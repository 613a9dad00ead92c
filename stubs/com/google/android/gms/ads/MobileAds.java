// Stand-in for the ad service's MobileAds (Google Mobile Ads), which no registry here serves.
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {

    private MobileAds() {
    }

    // Nothing to set up for the stand-in
    public static void initialize(Context context, String appId) {
    }
}
