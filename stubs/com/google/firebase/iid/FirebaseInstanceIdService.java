// Stand-in for Firebase Instance ID (firebase-iid 17), not the real library: only the members that
// this app calls, under their real names. Nothing calls onTokenRefresh here but a test.
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {
    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
