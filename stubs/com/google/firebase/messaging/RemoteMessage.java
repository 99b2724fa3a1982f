// Stand-in for Firebase Cloud Messaging's RemoteMessage (no messaging server here): a message and its
// notification part, with the getters the app reads.
package com.google.firebase.messaging;

import android.net.Uri;

/**
 * Built straight from a Notification and holding nothing else, unlike Firebase Cloud Messaging's
 * RemoteMessage, which is built from a Bundle and also carries a data map.
 */
public final class RemoteMessage {
    private final Notification notification;

    public RemoteMessage(Notification notification) {
        this.notification = notification;
    }

    public Notification getNotification() {
        return notification;
    }

    public static final class Notification {
        private final String title;
        private final String body;
        private final String channelId;
        private final String sound;
        private final Uri imageUrl;

        public Notification(String title, String body, String channelId, String sound, Uri imageUrl) {
            this.title = title;
            this.body = body;
            this.channelId = channelId;
            this.sound = sound;
            this.imageUrl = imageUrl;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }

        public String getChannelId() {
            return channelId;
        }

        public String getSound() {
            return sound;
        }

        public Uri getImageUrl() {
            return imageUrl;
        }
    }
}
