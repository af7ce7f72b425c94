// Stand-in for Firebase Cloud Messaging (firebase-messaging 17), not the real library: only the
// members that this app calls, under their real names. No message arrives here unless a test
// calls onMessageReceived with a RemoteMessage made by RemoteMessage.Builder.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {
    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
