/*
 * Builds the two reminder dialogs from one shared layout and records in preferences which one
 * comes next. showStartPopup only writes that choice. showRatePopup and showSharePopup each build
 * their dialog through buildPopup, which fills the texts and wires the dismiss button, and then
 * wire the action button themselves.
 */
package unnamed;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import calbevia.myteluguradio.R;
import calbevia.myteluguradio.TabbedActivity;

/**
 * The rate and share popups that the first back press shows while something plays, and the
 * choice of which of them comes next ("show_pop").
 */
public class PopupHelper {

    /**
     * Runs on each launch: the rate popup comes next until the user chose to rate ("rated"),
     * then the share popup.
     */
    public static void showStartPopup(TabbedActivity activity) {
        boolean rated = activity.prefs.getBoolean("rated", false);
        // Example: with rated false, show_pop becomes calbevia.rate; after the rate button has set
        // rated, later launches store calbevia.share.
        activity.prefs.edit().putString("show_pop", rated ? "calbevia.share" : "calbevia.rate").apply();
    }

    /**
     * The caller's editor is applied only when the user taps rate, so rated stays false if the
     * dialog is just dismissed.
     */
    public static void showRatePopup(TabbedActivity activity, SharedPreferences.Editor editor, int width) {
        Dialog dialog = buildPopup(activity, width, R.string.rate_title, R.string.rate_hint,
                R.string.rate_later, R.string.rate_now);
        dialog.findViewById(R.id.two).setOnClickListener(v -> {
            editor.putBoolean("rated", true);
            editor.apply();
            dialog.dismiss();
            // The store app first, the web page when no store is installed.
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(activity.getString(R.string.get_store) + activity.getPackageName()));
                // Limiting the intent to the Play Store package makes startActivity throw
                // ActivityNotFoundException when that app is missing, which sends control to the
                // web fallback.
                intent.setPackage("com.android.vending");
                activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                activity.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse(activity.getString(R.string.get_web) + activity.getPackageName())));
            }
        });
        dialog.show();
    }

    public static void showSharePopup(TabbedActivity activity, int width) {
        Dialog dialog = buildPopup(activity, width, R.string.share_title, R.string.share_hint,
                R.string.share_later, R.string.share_now);
        dialog.findViewById(R.id.two).setOnClickListener(v -> {
            dialog.dismiss();
            // The dialog is dismissed first, then TabbedActivity.shareApp takes over.
            activity.shareApp();
        });
        dialog.show();
    }

    /**
     * popup_share_app with its texts; "one" only closes it.
     */
    public static Dialog buildPopup(TabbedActivity activity, int width, int title, int hint, int one, int two) {
        Dialog dialog = new Dialog(activity);
        // Android requires requestWindowFeature to be called before setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup_share_app);
        // Integer math: a width of 1080 gives 972, and the height wraps the content.
        dialog.getWindow().setLayout(width * 90 / 100, WindowManager.LayoutParams.WRAP_CONTENT);
        ((TextView) dialog.findViewById(R.id.title)).setText(title);
        ((TextView) dialog.findViewById(R.id.hint)).setText(hint);
        TextView skipButton = dialog.findViewById(R.id.one);
        skipButton.setText(one);
        ((TextView) dialog.findViewById(R.id.two)).setText(two);
        // Button one only dismisses, and changes no preference on that path.
        skipButton.setOnClickListener(v -> dialog.dismiss());
        return dialog;
    }
}
