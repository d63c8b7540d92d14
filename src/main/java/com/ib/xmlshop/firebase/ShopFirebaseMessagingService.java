/*
 * Receives push messages and shows one as a system notification only when it carries a
 * notification payload and pushes are enabled in the app's settings. The settings are opened in
 * onCreate and read again for each message.
 */
package com.ib.xmlshop.firebase;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.ib.xmlshop.R;

import timber.log.Timber;

public class ShopFirebaseMessagingService extends FirebaseMessagingService {

    private SharedPreferences sharedPreferences;

    @Override
    public void onCreate() {
        super.onCreate();
        sharedPreferences = getSharedPreferences("com.mainapp.halyalmeat_shared_preferences_settings", MODE_PRIVATE);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        if (remoteMessage == null){
            return;
        }
        if (remoteMessage.getNotification() != null) {
            String title = remoteMessage.getNotification().getTitle();
            String body = remoteMessage.getNotification().getBody();
            // A missing or empty title falls back to the title_notification string resource, while
            // the body is used as received.
            if (TextUtils.isEmpty(title)){
                title = getString(R.string.title_notification);
            }

            // The push setting counts as enabled when its key has never been stored.
            if (sharedPreferences != null && sharedPreferences.getBoolean("com.mainapp.halyalmeat_PREFERENCE_SETTINGS_PUSH_ENABLED", true)){
                showNotification(title, body);
            }
        }
    }

    private void showNotification(String title, String body){
        Timber.v("showNotification with title: " + title + ", body: " + body);
        // Auto-cancel removes the notification once the user taps it.
        Notification.Builder builder = new Notification.Builder(this)
                .setSmallIcon(R.drawable.ic_local_grocery_store_white_24dp)
                .setAutoCancel(true)
                .setContentTitle(title)
                .setContentText(body);
        Notification notification = builder.build();
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // The fixed id 1 makes each new notification replace the previous one instead of stacking.
        notificationManager.notify(1, notification);
    }
}
