// Stand-in for the Facebook SDK (facebook-login 4.x), not the real library: only the members that
// this app calls, under their real names, plus one test hook (setStandInUser).
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.internal.CallbackManagerImpl;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collection;

/**
 * The Facebook login screen is not rebuilt: logInWithReadPermissions starts an activity that does
 * not exist, for result, under the real SDK's request code 64206 (0xface), and the result delivered
 * for it stands for the user's answer. RESULT_OK with a user supplied through setStandInUser logs
 * that user in (FacebookCallback.onSuccess); anything else is FacebookCallback.onCancel.
 */
public class LoginManager {
    private static final int LOGIN_REQUEST_CODE = 0xface;

    private static LoginManager instance;
    private static JSONObject standInUser;

    LoginManager() {
    }

    /**
     * Test hook, not in the real library: the Facebook user who logs in next, as the Graph API
     * reports them (id, name, first_name, last_name, email); a null id makes login cancel.
     */
    public static void setStandInUser(String id, String email, String firstName, String lastName) {
        if (id == null) {
            standInUser = null;
            return;
        }
        try {
            standInUser = new JSONObject()
                    .put("id", id)
                    .put("name", firstName + " " + lastName)
                    .put("first_name", firstName)
                    .put("last_name", lastName)
                    .put("email", email);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        ((CallbackManagerImpl) callbackManager).registerCallback(LOGIN_REQUEST_CODE, new CallbackManagerImpl.Callback() {
            @Override
            public boolean onActivityResult(int resultCode, Intent data) {
                // No path here calls onError; every failure is reported as a cancel.
                if (resultCode == Activity.RESULT_OK && standInUser != null) {
                    AccessToken accessToken = new AccessToken(standInUser);
                    AccessToken.setCurrentAccessToken(accessToken);
                    callback.onSuccess(new LoginResult(accessToken));
                } else {
                    callback.onCancel();
                }
                return true;
            }
        });
    }

    /**
     * The permissions are ignored here; the real SDK asks the user for them and lists them in the
     * token.
     */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        activity.startActivityForResult(new Intent("com.facebook.LOGIN").setPackage(activity.getPackageName()), LOGIN_REQUEST_CODE);
    }

    /**
     * Only the current token is cleared; the real logOut also clears the current Profile.
     */
    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}
