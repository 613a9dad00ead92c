// Stand-in for the ad service's AppEventListener (Google Mobile Ads), which no registry here serves.
package com.google.android.gms.ads.doubleclick;

public interface AppEventListener {

    void onAppEvent(String name, String info);
}
