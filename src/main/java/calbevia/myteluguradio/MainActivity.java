/*
 * Acts as the loading screen that either jumps straight on or waits for station data before moving
 * to another screen. onCreate starts a loading GIF and marks notification launches with the
 * "OpenUpdated" action. If PlayService is already running and there is no "data" extra, it opens
 * the next screen at once; otherwise loadStations attaches a StationsListener to the database path
 * and starts a 20-second retry timer. The stopped flag is shared by the lifecycle methods, the
 * timer and openNextScreen, so the retry prompt and navigation each happen only while the activity
 * is visible. SaveDataTask stores the lists in default SharedPreferences and then calls
 * openNextScreen.
 */
package calbevia.myteluguradio;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.ConcurrentModificationException;
import java.util.List;

import unnamed.StationsListener;

public class MainActivity extends AppCompatActivity {

	// Class members
	public TextView retryMessage;
	/**
	 * Cleared in onStart and set in onStop and by the first openNextScreen call; when true, the
	 * retry timer does nothing and later navigation attempts only finish the activity.
	 */
	public boolean stopped;
	/**
	 * Database reference at the path named by the app_name string; it is kept synced only while a
	 * load is pending.
	 */
	public DatabaseReference loader;
	public ImageView loadingView;
	public FirebaseDatabase database = FirebaseDatabase.getInstance();
	public List<Model> stations = new ArrayList<>();
	/**
	 * Serialized to "category_list" when the activity was opened with the "OpenUpdated" action and
	 * this list is not empty.
	 */
	public List<Model> updates = new ArrayList<>();


	// Show Retry Message after 20 seconds
	public final void showRetryAfterDelay() {
		// A new Handler is created on each call, so every loadStations call schedules its own
		// 20-second check.
		Handler downloadHandler = new Handler();
		downloadHandler.postDelayed(() -> {
			// Skips the prompt once the activity is stopped or has already navigated away.
			if (stopped) {
				return;
			}
			loadingView.setVisibility(View.GONE);
			retryMessage.setVisibility(View.VISIBLE);
			// Stops keeping the path synced while the user decides whether to retry.
			loader.keepSynced(false);
			findViewById(R.id.main_content).setClickable(true);
			// The whole content area acts as the retry button; a tap restores the spinner and runs
			// loadStations again, which adds another listener and starts a new timer.
			findViewById(R.id.main_content).setOnClickListener(view -> {
				retryMessage.setVisibility(View.GONE);
				loadingView.setVisibility(View.VISIBLE);
				loadStations();
			});
		}, 20000L);
	}

// Activity Lifecycle Overrides

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// The reference path is the app name string, so the stations live under that database key.
		loader = database.getReference(getString(R.string.app_name));

		loadingView = findViewById(R.id.loading);
		retryMessage = findViewById(R.id.retry_message);

		// For our main loading spinner
		RequestBuilder<GifDrawable> imageRequest = Glide.with(this).asGif();
		imageRequest.load(R.drawable.loading_colour_new);
		// clearOnDetach releases the GIF request when the view is detached.
		imageRequest.into(loadingView).clearOnDetach();

		// If a notification is received, replace action to Open Updated Stations
		if (getIntent().getExtras() != null && getIntent().getStringExtra("data") != null) {
			// openNextScreen checks for this action to choose the updated-stations screen instead
			// of the tabbed screen.
			getIntent().setAction("OpenUpdated");
		}

		// Avoid activity re-opening if service is already running
		if (isServiceRunning(PlayService.class) && getIntent().getStringExtra("data") == null) {
			openNextScreen();
		} else {
			loadStations();
		}
	}

	@Override
	public void onDestroy() {
		// Garbage collect
		Runtime.getRuntime().gc();
		super.onDestroy();
	}

	@Override
	public void onStart() {
		super.onStart();
		stopped = false;
	}

	@Override
	public void onStop() {
		super.onStop();
		// Turns off syncing once the screen is no longer visible; a pending retry timer then also
		// does nothing, because stopped is true.
		loader.keepSynced(false);
		stopped = true;
	}

	// Load stations
	public final void loadStations() {
		loader.keepSynced(true);
		// Taps are ignored during the load so a stray tap cannot start it again; the retry prompt
		// makes the area clickable again.
		findViewById(R.id.main_content).setClickable(false);
		loader.addValueEventListener(new StationsListener(this));
		showRetryAfterDelay();
	}

	// Sort by update field
	public final void sortByUpdate(List<Model> stations) {
		// Sorts in place, newest first, by comparing the update strings as longs with b before a.
		// For example, updates "5" and "9" give the order 9, 5. A null or non-numeric update makes
		// Long.valueOf throw NumberFormatException.
		Collections.sort(stations, (model, other) -> {
			Long a = Long.valueOf(model.getUpdate());
			Long b = Long.valueOf(other.getUpdate());
			return b.compareTo(a);
		});
	}

	// Check if a service is running
	public final boolean isServiceRunning(Class<?> serviceClass) {
		ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
			// Matches by fully qualified class name against the services reported by
			// ActivityManager.
			if (serviceClass.getName().equals(service.service.getClassName())) {
				return true;
			}
		}
		return false;
	}

	// Open dialog / Open updated
	public final void openNextScreen() {
		loadingView.setVisibility(View.GONE);
		// Only the first call while visible navigates; any later call, or a call after onStop,
		// only finishes the activity.
		if (!stopped) {
			stopped = true;
			if (updates.size() > 0 && getIntent().getAction() != null && getIntent().getAction().equals("OpenUpdated")) {
				// Clears the action so the same intent does not open the updated list again.
				getIntent().setAction(null);
				SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(MainActivity.this).edit();
				editor.putString("category_list", new Gson().toJson(updates));
				editor.putString("category", getString(R.string.tab_text_update));
				editor.putBoolean("block", true);
				editor.apply();
				startActivity(new Intent(MainActivity.this, CategoryActivity.class).putExtra("category", getString(R.string.tab_text_update)));
			} else {
				startActivity(new Intent(MainActivity.this, TabbedActivity.class).setAction("OpenDialog"));
			}
			// The activity finishes before the fade animation pair is applied to the transition.
			finish();
			overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
		} else {
			finish();
		}
	}


	// Asynchronous task to save data
	public class SaveDataTask extends AsyncTask<List<Model>, List<Model>, Void> {

		/**
		 * Expects lists[0] to be the full station list and lists[1] the updates; passing fewer
		 * than two lists throws ArrayIndexOutOfBoundsException.
		 */
		@SafeVarargs
		@Override
		public final Void doInBackground(List<Model>... lists) {

			SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(MainActivity.this).edit();

			try {
				// Get default logo as String
				Bitmap defaultLogo = BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.ic_loading_alpha_high);
				// Encodes the bundled placeholder logo as a Base64 PNG string at full quality and
				// stores it under "default_logo".
				defaultLogo.setHasAlpha(true);
				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				defaultLogo.compress(Bitmap.CompressFormat.PNG, 100, stream);
				String logoString = Base64.encodeToString(stream.toByteArray(), Base64.DEFAULT);

				// Get complete station list and updates as String
				String stationsString = new Gson().toJson(lists[0]);
				String updatesString = new Gson().toJson(lists[1]);

				// Actually save data
				editor.putString("default_logo", logoString);
				editor.putString("station_list", stationsString);
				editor.putString("update_list", updatesString);
				editor.apply();
			} catch (ConcurrentModificationException e) {
				// Ignored
			}
			// Return nothing
			return null;
		}

		@Override
		public void onPreExecute() {
			super.onPreExecute();
		}


		@Override
		public void onPostExecute(Void result) {
			// Runs on the main thread after the save, so navigation waits until the editor's apply
			// has been queued.
			openNextScreen();
		}
	}
}
