/*
 * A static helper that writes ad errors, with their stack traces, to the Android log under the tag
 * Ads.
 */
package unnamed;

import android.util.Log;

/** Log of the ad pieces. */
public final class AdLog {
    public static final String TAG = "Ads";

    public static void error(String message, Throwable error) {
        Log.e(TAG, message, error);
    }
}
