/*
 * WebChromeClient that forwards each loading progress value straight to PrivacyActivity's progress
 * bar.
 */
package unnamed;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import calbevia.myteluguradio.PrivacyActivity;

/**
 * Moves the privacy page's progress bar (max 100) with the WebView's loading progress.
 */
public class PrivacyChromeClient extends WebChromeClient {

    public PrivacyActivity activity;

    public PrivacyChromeClient(PrivacyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        // WebView reports progress from 0 to 100, the same range as the bar's max, so no scaling
        // is needed.
        activity.superProgressBar.setProgress(newProgress);
    }
}
