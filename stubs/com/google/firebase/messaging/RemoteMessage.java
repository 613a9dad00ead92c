// Stand-in for the push messaging service's received message (Firebase RemoteMessage), which no
// registry here serves.
package com.google.firebase.messaging;

public final class RemoteMessage {

    /**
     * The real message also has getData and other fields; only the notification part is held.
     */
    private final Notification notification;

    public RemoteMessage(Notification notification) {
        this.notification = notification;
    }

    // Null when the message has no notification part
    public Notification getNotification() {
        return notification;
    }

    public static final class Notification {

        private final String title;
        private final String body;

        public Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }
    }
}
