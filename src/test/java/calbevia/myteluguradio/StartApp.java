/*
 * Drives a full start from the real launch intent. MainActivity runs until it starts a next
 * screen, which is then built from that same intent and walked for station names before being
 * drawn into a PNG. Results go to standard output, and a launch that never hands off fails with
 * IllegalStateException.
 */
package calbevia.myteluguradio;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.LinkedHashSet;
import java.util.Set;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command, not a test: launches the manifest's launcher activity in Robolectric,
 * with the database replacement pointed at -Dremote.database.url, runs until the next screen shows,
 * prints that screen and the stations it lists, and saves a screenshot (target/start-screen.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Asking the package manager resolves the manifest's launcher entry rather than a
        // hand-built intent.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity launcher = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        Intent next = null;
        // Allows up to 600 rounds of 50 ms, about 30 s.
        for (int i = 0; i < 600 && next == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(launcher).getNextStartedActivity();
        }
        if (next == null) {
            throw new IllegalStateException("The launch screen did not open the next screen");
        }
        // asSubclass throws ClassCastException if the named class is not an Activity.
        Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        // Building from the started intent keeps its extras, such as a category.
        Activity activity = Robolectric.buildActivity(screen, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        // LinkedHashSet keeps names in first-seen order and drops repeats from duplicate rows.
        Set<String> stations = new LinkedHashSet<>();
        collectStations(root, stations);
        System.out.println("Screen: " + screen.getSimpleName());
        System.out.println("Stations: " + String.join(", ", stations));
        // The size comes from the decor view laid out by setup(); createBitmap throws
        // IllegalArgumentException if either side is 0.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // FileOutputStream throws FileNotFoundException when the target directory is missing.
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/start-screen.png");
    }

    /**
     * Walks the views depth-first. A view with id stationName is taken to be a TextView, and the
     * cast fails otherwise.
     */
    private static void collectStations(View view, Set<String> names) {
        if (view.getId() == R.id.stationName) {
            names.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectStations(((ViewGroup) view).getChildAt(i), names);
            }
        }
    }
}
