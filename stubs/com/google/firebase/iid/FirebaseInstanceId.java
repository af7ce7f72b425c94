// Stand-in for Firebase Instance ID (firebase-iid 17), not the real library: only the members that
// this app calls, under their real names.
package com.google.firebase.iid;

import java.util.UUID;

/**
 * The token is made here, once per process, instead of by the FCM servers.
 */
public class FirebaseInstanceId {
    private static FirebaseInstanceId instance;

    private final String token;

    private FirebaseInstanceId() {
        token = UUID.randomUUID().toString().replace("-", "").substring(0, 11) + ":APA91b" + UUID.randomUUID().toString().replace("-", "");
    }

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) {
            instance = new FirebaseInstanceId();
        }
        return instance;
    }

    /**
     * Never null here; the real getToken returns null until a token has been fetched.
     */
    public String getToken() {
        return token;
    }
}
