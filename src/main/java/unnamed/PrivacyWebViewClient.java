/*
 * WebViewClient for the privacy page that keeps navigation inside the WebView and toggles
 * PrivacyActivity's progress bar around each page load, while PrivacyChromeClient moves that bar's
 * value.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import calbevia.myteluguradio.PrivacyActivity;

/**
 * Keeps links of the privacy page inside its WebView and shows the progress bar while a page loads.
 */
public class PrivacyWebViewClient extends WebViewClient {

    public PrivacyActivity activity;

    public PrivacyWebViewClient(PrivacyActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // The WebView loads the link itself
        return false;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // The bar is shown at every page start, including redirects and followed links.
        activity.superProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Hidden when the page finishes, whatever the progress value last set.
        activity.superProgressBar.setVisibility(View.GONE);
    }
}
