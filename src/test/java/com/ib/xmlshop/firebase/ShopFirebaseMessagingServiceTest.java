/*
 * Feeds messages straight to the service's onMessageReceived and reads what Robolectric's
 * notification manager holds. A message with no notification part shows nothing, one with no title
 * gets the app's default title, and one with a title shows it. Once the push preference is off,
 * nothing is shown.
 */
package com.ib.xmlshop.firebase;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.google.firebase.messaging.RemoteMessage;
import com.ib.xmlshop.R;
import com.ib.xmlshop.XmlShopApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotification;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * A push message delivered to the service, as Firebase delivers it, with push enabled by
 * default, then with push switched off.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopFirebaseMessagingServiceTest {

    @Test
    public void aPushShowsItsNotificationWithTheDefaultTitleWhenItHasNone() {
        Context app = RuntimeEnvironment.getApplication();
        ShopFirebaseMessagingService service = Robolectric.buildService(ShopFirebaseMessagingService.class).create().get();

        // A message without a notification part shows nothing.
        service.onMessageReceived(new RemoteMessage());
        assertEquals(0, shown(app).size());

        // With a null first argument, the shown title is the app's title_notification string and
        // the text is the second argument.
        service.onMessageReceived(new RemoteMessage(null, "Скидки на говядину"));
        assertEquals(1, shown(app).size());
        ShadowNotification notification = shadowOf(shown(app).get(0));
        assertEquals(app.getString(R.string.title_notification), notification.getContentTitle().toString());
        assertEquals("Скидки на говядину", notification.getContentText().toString());

        service.onMessageReceived(new RemoteMessage("Акция", "Плов"));
        assertEquals("Акция", shadowOf(shown(app).get(0)).getContentTitle().toString());

        ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        // Notifications are cleared first, so the count below holds only what the disabled message
        // shows. commit writes the flag before the next message is read.
        app.getSharedPreferences(XmlShopApplication.APP_PREFERENCES, Context.MODE_PRIVATE).edit()
                .putBoolean(XmlShopApplication.PREFERENCE_SETTINGS_PUSH_ENABLED, false).commit();
        service.onMessageReceived(new RemoteMessage("Акция", "Плов"));
        // With the flag false, the service shows no notification.
        assertEquals(0, shown(app).size());
    }

    private static List<Notification> shown(Context app) {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }
}
