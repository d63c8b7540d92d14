// Stand-in for Firebase's FirebaseMessagingService (real one needs Google Play services): a plain
// Service that accepts no binding; subclasses override onMessageReceived, which a caller (or a
// test) invokes with a RemoteMessage.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }
}
