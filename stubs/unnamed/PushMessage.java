// Stand-in for the push messaging service's received message (Firebase RemoteMessage), which no
// registry here serves.
package unnamed;

public final class PushMessage {

    private final Notification notification;

    public PushMessage(Notification notification) {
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
