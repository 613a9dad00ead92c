/*
 * Shows the privacy policy. It reads a URL from the "privacy" preference, downloads that page on a
 * background task and renders the HTML in a WebView. When the preference is missing, or the
 * download returns nothing, it opens the privacy_url resource in an external viewer and finishes.
 */
package calbevia.myteluguradio;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.Keep;
import androidx.appcompat.app.AppCompatActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;

import unnamed.PrivacyChromeClient;
import unnamed.PrivacyWebViewClient;

@Keep
public class PrivacyActivity extends AppCompatActivity {

	public WebView superWebView;
	public ProgressBar superProgressBar;

	// Convert InputStream to String
	public static String convertStreamToString(InputStream stream) throws UnsupportedEncodingException {
		BufferedReader reader = new BufferedReader(new InputStreamReader(stream, "UTF-8"));
		StringBuilder sb = new StringBuilder();
		String line;
		try {
			while ((line = reader.readLine()) != null) {
				sb.append(line).append('\n');
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				stream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return sb.toString();
	}


// Activity Lifecycle Overrides

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_privacy);

		// Set privacy activity title
		getSupportActionBar().setTitle(R.string.action_privacy);

		// Get views
		superProgressBar = findViewById(R.id.myProgressBar);
		superWebView = findViewById(R.id.myWebView);

		// Puts the bar on a 0 to 100 scale.
		superProgressBar.setMax(100);

		// Load Privacy Policy
		String privacy = PreferenceManager.getDefaultSharedPreferences(this).getString("privacy", null);
		// With no stored URL, the external viewer opens right away and the download task is never
		// started.
		if (privacy == null) {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.privacy_url))));
			finish();
		} else {
			new LoadPrivacyTask(privacy).execute();
		}

		// These settings are applied within onCreate, before the task's onPostExecute can run on
		// the main thread, so the loaded HTML sees JavaScript enabled and both clients installed.
		WebSettings webSetting = superWebView.getSettings();
		webSetting.setJavaScriptEnabled(true);
		superWebView.setWebViewClient(new PrivacyWebViewClient(this));
		superWebView.setWebChromeClient(new PrivacyChromeClient(this));
	}


	// Asynchronous task to load Privacy Policy HTML content into WebView
	class LoadPrivacyTask extends AsyncTask<Void, Void, String> {

		/**
		 * Address taken from the "privacy" preference; doInBackground shadows it with a local URL
		 * object.
		 */
		public String url;

		public LoadPrivacyTask(String url) {
			this.url = url;
		}

		@Override
		public String doInBackground(Void... voids) {
			// Stays null on a malformed URL or I/O error; the bundled address then opens instead.
			String output = null;
			try {
				URL url = new URL(this.url);
				InputStream contents = url.openConnection().getInputStream();
				output = convertStreamToString(contents);
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return output;
		}

		@Override
		public void onPostExecute(String htmlContent) {
			if (htmlContent != null) {
				// The android_res base URL lets relative references in the HTML resolve against
				// the app's resources.
				superWebView.loadDataWithBaseURL("file:///android_res/", htmlContent, "text/html", "UTF-8", null);
			} else {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.privacy_url))));
				finish();
			}
		}
	}
}
