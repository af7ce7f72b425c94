// Stand-in for Google Sign-In (play-services-auth 16), not the real library: only the members that
// this app calls, under their real names.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient {
    GoogleSignInClient() {
    }

    /**
     * To be started with startActivityForResult; see GoogleSignIn for how its result is read.
     */
    public Intent getSignInIntent() {
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN").setPackage("com.google.android.gms");
    }

    /**
     * Already complete here; the real task finishes asynchronously.
     */
    public Task<Void> signOut() {
        GoogleSignIn.lastSignedInAccount = null;
        return Tasks.forResult(null);
    }
}
