// Stand-in for the push messaging service (Firebase Cloud Messaging), which no registry here serves.
// The Intent that starts it carries the message as the platform would: extras "title" and "body"
// are handed to onMessageReceived(RemoteMessage), an extra "token" to onNewToken(String).
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    // Called with a received message
    public void onMessageReceived(RemoteMessage message) {
    }

    // Called with a new token
    public void onNewToken(String token) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            String token = intent.getStringExtra("token");
            if (token != null) {
                onNewToken(token);
            } else {
                String title = intent.getStringExtra("title");
                String body = intent.getStringExtra("body");
                // No title and no body: a data message without a notification part
                RemoteMessage.Notification notification = (title == null && body == null)
                        ? null : new RemoteMessage.Notification(title, body);
                // Only a notification part is carried; the real message also holds a data map and
                // sender.
                onMessageReceived(new RemoteMessage(notification));
            }
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
