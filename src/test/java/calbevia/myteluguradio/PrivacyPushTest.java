/*
 * Robolectric tests of PrivacyActivity and MyFirebaseMessagingService. The privacy test serves
 * HTML from a local HttpServer at the address stored under "privacy" and polls until the
 * activity's WebView has loaded it. Without that preference, the activity opens privacy_url in a
 * viewer and finishes. The push test starts the messaging service with extras, checks the posted
 * notification, then replays its content intent through LaunchTest.launch to reach the Updates
 * category.
 */
package calbevia.myteluguradio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowWebView;

import java.net.InetSocketAddress;

@RunWith(RobolectricTestRunner.class)
public class PrivacyPushTest {

    @After
    public void clearAddress() {
        System.clearProperty("remote.database.url");
    }

    @Test
    public void privacyPageShowsServedHtml() throws Exception {
        byte[] html = "<pre>We collect\nno personal data</pre>".getBytes("UTF-8");
        // Port 0 lets the system pick a free port, read back through getAddress(); backlog 0 means
        // the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/privacy", exchange -> {
            // The body length is sent up front, so it must be the byte count, not the string
            // length.
            exchange.sendResponseHeaders(200, html.length);
            exchange.getResponseBody().write(html);
            exchange.close();
        });
        server.start();
        try {
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                    .putString("privacy", "http://127.0.0.1:" + server.getAddress().getPort() + "/privacy").commit();
            PrivacyActivity activity = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
            ShadowWebView web = shadowOf(activity.superWebView);
            // Allows up to 500 rounds of 10 ms for the background fetch to hand its data to the
            // WebView.
            for (int i = 0; i < 500 && web.getLastLoadDataWithBaseURL() == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            // The loaded data ends with one newline more than the served body, so this pins the
            // exact string the activity builds.
            assertEquals("<pre>We collect\nno personal data</pre>\n", web.getLastLoadDataWithBaseURL().data);
            // Progress reported to the chrome client is copied to the progress bar.
            web.getWebChromeClient().onProgressChanged(activity.superWebView, 40);
            assertEquals(40, activity.superProgressBar.getProgress());
        } finally {
            // Runs even when an assertion fails; 0 stops the server without waiting.
            server.stop(0);
        }
    }

    @Test
    public void withoutPrivacyAddressOpensBundledUrlAndFinishes() {
        PrivacyActivity activity = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals(activity.getString(R.string.privacy_url), next.getDataString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pushNotificationShowsMessageAndOpensUpdates() throws Exception {
        ShadowNotificationManager notifications = shadowOf((NotificationManager)
                RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class));
        // Without a title and body, no notification is posted.
        push(new Intent());
        assertEquals(0, notifications.size());

        push(new Intent().putExtra("title", "New stations").putExtra("body", "Two added"));
        Notification notification = notifications.getAllNotifications().get(0);
        assertEquals("New stations", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Two added", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // The content intent is fed to MainActivity, which opens the Updates category because the
        // fixture has updates.
        System.setProperty("remote.database.url", LaunchTest.DATA);
        Intent next = LaunchTest.launch(shadowOf(notification.contentIntent).getSavedIntent());
        assertEquals(CategoryActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Updates", next.getStringExtra("category"));
    }

    private static void push(Intent intent) {
        // The extras reach the service as its start intent through onStartCommand.
        Robolectric.buildService(MyFirebaseMessagingService.class, intent).create().startCommand(0, 1);
    }
}
