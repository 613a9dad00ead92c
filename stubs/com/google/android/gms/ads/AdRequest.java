// Stand-in for the ad service's AdRequest (Google Mobile Ads), which no registry here serves.
package com.google.android.gms.ads;

/**
 * Device ID is ignored here; the real builder records it as a test device.
 */
public final class AdRequest {

    AdRequest() {
    }

    public static final class Builder {

        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
