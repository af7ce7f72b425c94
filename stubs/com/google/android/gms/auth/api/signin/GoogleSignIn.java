// Stand-in for Google Sign-In (play-services-auth 16), not the real library: only the members that
// this app calls, under their real names, plus one test hook (setStandInAccount).
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * The account picker is not rebuilt: the activity that GoogleSignInClient.getSignInIntent() starts
 * does not exist, and the result delivered for it stands for the user's choice. Reading a result
 * Intent gives the account supplied with setStandInAccount; without one, or with no result Intent
 * (the picker was backed out of), it fails as cancelled (status 12501,
 * GoogleSignInStatusCodes.SIGN_IN_CANCELLED).
 */
public final class GoogleSignIn {
    private static GoogleSignInAccount standInAccount;
    /**
     * Kept only in memory, unlike the real library, which keeps the last account across restarts.
     */
    static GoogleSignInAccount lastSignedInAccount;

    private GoogleSignIn() {
    }

    /**
     * Test hook, not in the real library: the account the user picks at the next sign-in; null
     * makes sign-in fail as cancelled.
     */
    public static void setStandInAccount(GoogleSignInAccount account) {
        standInAccount = account;
    }

    /**
     * The options are ignored, so the account's fields come back whatever was requested.
     */
    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }

    /**
     * The signed-in account, or null before a sign-in and after signOut().
     */
    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return lastSignedInAccount;
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null || standInAccount == null) {
            return Tasks.forException(new ApiException(new Status(12501)));
        }
        lastSignedInAccount = standInAccount;
        return Tasks.forResult(standInAccount);
    }
}
