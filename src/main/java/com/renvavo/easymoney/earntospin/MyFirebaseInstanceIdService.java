/*
 * Logs each refreshed Firebase instance ID token to the debug log without storing it;
 * MyApplication.fetchFcmToken is what saves a token to preferences.
 */
package com.renvavo.easymoney.earntospin;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class MyFirebaseInstanceIdService extends FirebaseInstanceIdService {

    @Override
    public void onTokenRefresh() {
        super.onTokenRefresh();
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Log.d("MyRefreshedToken", refreshedToken);
    }


}
