// Stand-in for Firebase's RemoteMessage (real one needs Google Play services): a push message with
// an optional notification (title and body), built with its public constructors.
package com.google.firebase.messaging;

public class RemoteMessage {
    private final Notification notification;

    /** A message without a notification part. */
    public RemoteMessage() {
        this.notification = null;
    }

    /** A message whose notification has this title and body. */
    public RemoteMessage(String title, String body) {
        this.notification = new Notification(title, body);
    }

    /** Null when the message has no notification part. */
    public Notification getNotification() {
        return notification;
    }

    public static class Notification {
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
