/*
 * Receives push messages and turns their notification payload into a system notification. Messages
 * without a notification payload are ignored. Tapping the notification opens MainActivity with the
 * "OpenUpdated" action, the same action MainActivity checks for when choosing the updated-stations
 * screen. The notification and its channel share the id "MIR PUSH", which must stay the same in
 * both places.
 */
package calbevia.myteluguradio;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

	@Override
	public void onMessageReceived(RemoteMessage remoteMessage) {
		// Send Notification
		if (remoteMessage.getNotification() != null) {
			// Data-only messages have no notification part, so they show nothing.
			showNotification(remoteMessage.getNotification());
		}
	}

	// Called with a new token
	@Override
	public void onNewToken(String token) {
		super.onNewToken(token);
	}

	// Display notification when received
	public final void showNotification(RemoteMessage.Notification notification) {

		// Init Default Sound
		Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

		// Create Intent & Pending Intent
		Intent intent = new Intent(this, MainActivity.class).setAction("OpenUpdated");
		// Request code 0 with FLAG_ONE_SHOT means the pending intent can fire only once.
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT);

		// Init NotificationCompat Builder
		NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), "MIR PUSH")
				.setContentTitle(notification.getTitle())
				.setContentText(notification.getBody())
				.setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
				.setAutoCancel(true)
				.setSmallIcon(R.drawable.noti_play)
				.setSound(defaultSoundUri)
				.setPriority(NotificationCompat.PRIORITY_HIGH)
				.setColor(getResources().getColor(R.color.colorPrimary))
				.setContentIntent(pendingIntent);

		// Show Notification
		NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		if (notificationManager == null) {
			return;
		}
		// Notification channels exist only from Android O; creating a channel that already exists
		// does not reset its importance, so these settings take effect on first creation.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			NotificationChannel mChannel = new NotificationChannel("MIR PUSH", "New Updates", NotificationManager.IMPORTANCE_DEFAULT);
			mChannel.setImportance(NotificationManager.IMPORTANCE_LOW);
			mChannel.setLockscreenVisibility(NotificationCompat.VISIBILITY_PUBLIC);
			notificationManager.createNotificationChannel(mChannel);
		}
		// The fixed id 0 makes each new notification replace the one before it.
		notificationManager.notify(0, builder.build());
	}
}
