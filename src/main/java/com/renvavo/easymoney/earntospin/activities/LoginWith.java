/*
 * Signs the user in with Google or Facebook, sends the account to the server's login URL and, when
 * the server accepts it, stores the returned session in PreferenceStore and opens the next screen.
 * A tap in onClick starts the provider's own sign-in. Google's answer comes back through
 * onActivityResult. Facebook's comes through the callback registered in onCreate and then
 * fetchFacebookProfile. Both paths end in registerUser with a provider name, "google" or
 * "facebook", which later decides whether signOutProvider logs out of Google or Facebook. Any
 * failure after the provider sign-in signs that provider out again, so the next tap asks for an
 * account afresh.
 */
package com.renvavo.easymoney.earntospin.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.renvavo.easymoney.earntospin.MyApplication;
import com.renvavo.easymoney.earntospin.R;
import com.renvavo.easymoney.earntospin.services.GetServices;
import com.renvavo.easymoney.earntospin.services.HttpClientProvider;
import com.renvavo.easymoney.earntospin.services.PreferenceStore;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Login screen. The user signs in with Google or with Facebook, the account is registered with the
 * server, and the returned session is stored. A new user then completes the profile in
 * UserProfile; a returning one with a complete profile goes straight to MainActivity.
 */
public class LoginWith extends AppCompatActivity implements View.OnClickListener {

    /**
     * Request code of the Google sign-in screen. Facebook uses its own (64206), which
     * callbackManager recognises.
     */
    public static final int RC_SIGN_IN = 9001;

    LinearLayout divMain;
    Button btnGoogle;
    Button btnFacebook;

    /**
     * The activity itself, kept so the anonymous callbacks can hand it to GetServices and
     * PreferenceStore.
     */
    Context context;
    /**
     * Built in onCreate; onClick takes its sign-in intent from it and signOutProvider signs out
     * through it.
     */
    GoogleSignInClient googleSignInClient;
    /**
     * Created in onCreate before any button can start a login; onActivityResult passes every
     * result to it.
     */
    CallbackManager callbackManager;

    /**
     * Sets up the views, the font, both sign-in clients and then the click listeners, so no login
     * can start before the Facebook callback is registered.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_with);
        context = this;
        divMain = (LinearLayout) findViewById(R.id.divMain);
        btnGoogle = (Button) findViewById(R.id.btnGoogle);
        btnFacebook = (Button) findViewById(R.id.btnFacebook);
        // Gives every text view under divMain the app font, the two buttons included.
        GetServices.applyFontRecursively(context, divMain);

        // Same options as SettingFragment, whose client signs the user out again.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build();
        googleSignInClient = GoogleSignIn.getClient(context, gso);

        callbackManager = CallbackManager.Factory.create();
        // Registered on the shared LoginManager; on success only the access token is passed on,
        // and the name and e-mail are read later in fetchFacebookProfile.
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                fetchFacebookProfile(loginResult.getAccessToken());
            }

            @Override
            public void onCancel() {
                GetServices.showToast(context, "Login cancelled");
            }

            @Override
            public void onError(FacebookException error) {
                GetServices.showToast(context, "Oops!!! Please try again");
            }
        });

        btnGoogle.setOnClickListener(this);
        btnFacebook.setOnClickListener(this);
    }

    /**
     * v is compared by identity with the two buttons; with no connection either button only shows
     * a toast and starts nothing.
     */
    @Override
    public void onClick(View v) {
        if (v == btnGoogle) {
            if (GetServices.checkInternetConnection(context)) {
                startActivityForResult(googleSignInClient.getSignInIntent(), RC_SIGN_IN);
            }
        } else if (v == btnFacebook) {
            if (GetServices.checkInternetConnection(context)) {
                // The email permission lets the Graph request in fetchFacebookProfile return an
                // e-mail; public_profile covers the id and the names.
                LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile", "email"));
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Facebook results go to the callback registered in onCreate.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        // Only Google's result is handled here; any other request code has already gone to
        // callbackManager above.
        if (requestCode == RC_SIGN_IN) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                GoogleSignInAccount account = task.getResult(ApiException.class);
                // getPhotoUrl is null for an account without a picture, and registerUser then gets
                // "".
                String photoUrl = account.getPhotoUrl() != null ? account.getPhotoUrl().toString() : "";
                // account.getId() is the provider id by which the server finds the same user again
                // on the next login.
                registerUser("google", account.getId(), account.getEmail(), account.getDisplayName(), account.getGivenName(), account.getFamilyName(), photoUrl);
            } catch (ApiException e) {
                // 12501 is the user backing out of the account picker.
                if (e.getStatusCode() == 12501)
                    GetServices.showToast(context, "Login cancelled");
                else
                    GetServices.showToast(context, "Oops!!! Please try again");
            }
        }
    }

    /**
     * Facebook's login result carries only the token, so name and e-mail are asked of the Graph
     * API. The e-mail is missing when the user has none or declined it.
     */
    public void fetchFacebookProfile(AccessToken accessToken) {
        // The callback runs after the Graph call returns; a null object means the request failed,
        // and the Facebook session is ended so the next tap starts a fresh login.
        GraphRequest request = GraphRequest.newMeRequest(accessToken, new GraphRequest.GraphJSONObjectCallback() {
            @Override
            public void onCompleted(JSONObject object, GraphResponse response) {
                if (object == null) {
                    LoginManager.getInstance().logOut();
                    GetServices.showToast(context, "Oops!!! Please try again");
                    return;
                }
                // optString gives "" for an absent field, e.g. email when the user declined it, so
                // registerUser gets no nulls from this path.
                String id = object.optString("id");
                // The photo URL is built from the id rather than read from the response.
                registerUser("facebook", id, object.optString("email"), object.optString("name"), object.optString("first_name"), object.optString("last_name"), "https://graph.facebook.com/" + id + "/picture?type=large");
            }
        });
        Bundle parameters = new Bundle();
        // The me request returns only the listed fields, so every name read in onCompleted has to
        // appear in this list.
        parameters.putString("fields", "id,name,email,first_name,last_name");
        request.setParameters(parameters);
        request.executeAsync();
    }

    /**
     * Registers the signed-in account with the server. The same provider and provider id give
     * back the same user. On success the session is stored and the user moves on; otherwise the
     * provider is signed out, so the next attempt asks for an account again.
     */
    public void registerUser(final String provider, String providerId, final String email, final String name, final String givenName, final String familyName, final String photoUrl) {
        // Builds a JSON body in which every provider value passes through orEmpty, so a missing
        // name or e-mail is sent as "" rather than left out.
        JSONObject params = new JSONObject();
        StringEntity entity = null;
        try {
            params.put("provider", provider);
            params.put("provider_id", orEmpty(providerId));
            params.put("email", orEmpty(email));
            params.put("name", orEmpty(name));
            params.put("given_name", orEmpty(givenName));
            params.put("family_name", orEmpty(familyName));
            params.put("photo_url", orEmpty(photoUrl));
            // The stored FCM token is sent as it is, without orEmpty.
            params.put("fcm_token", PreferenceStore.getTokenFCM(context));
            // The device identifiers are read by SplashScreen before it opens this screen.
            params.put("device_id", MyApplication.values != null && MyApplication.values.length > 0 ? orEmpty(MyApplication.values[0]) : "");
            // The body is encoded as UTF-8, so names outside ASCII arrive intact.
            entity = new StringEntity(params.toString(), "UTF-8");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Posted to loginUrl as JSON. The loading dialog is shown in onStart and closed in
        // onFinish, which runs after success and failure alike.
        HttpClientProvider.getClient(context, false).post(context, GetServices.loginUrl, entity, "application/json", new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                GetServices.showLoadingDialog(context);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                GetServices.dismissLoadingDialog();
            }

            // The overload for an error body that is not JSON; like the one below, it undoes the
            // provider sign-in before showing the toast.
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                signOutProvider(provider);
                GetServices.showToast(context, "Oops!!! Please try again");
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                signOutProvider(provider);
                GetServices.showToast(context, "Oops!!! Please try again");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    if (response != null) {
                        // flag false is the server refusing the login; its message is shown as it
                        // stands, and showToast shows nothing for an empty one.
                        if (response.getBoolean("flag")) {
                            // Everything is read before anything is stored, so a malformed answer
                            // leaves no half-stored session (SplashScreen goes on with any
                            // non-empty token).
                            JSONObject data = response.getJSONObject("data");
                            // getString and getBoolean throw JSONException for a missing field,
                            // which lands in the catch below, signs the provider out and stores
                            // nothing.
                            String token = data.getString("token");
                            String id = data.getString("id");
                            String uniqueId = data.getString("unique_id");
                            String referralCode = data.getString("referral_code");
                            boolean profileComplete = data.getBoolean("profile_complete");

                            PreferenceStore.setLoginToken(context, token);
                            PreferenceStore.setID(context, id);
                            PreferenceStore.setUniqueID(context, uniqueId);
                            PreferenceStore.setReferralCode(context, referralCode);
                            // The names, e-mail and photo stored are the provider's values, not
                            // the server's, with null stored as "".
                            PreferenceStore.setName(context, orEmpty(name));
                            PreferenceStore.setGivenName(context, orEmpty(givenName));
                            PreferenceStore.setFamilyName(context, orEmpty(familyName));
                            PreferenceStore.setEmail(context, orEmpty(email));
                            PreferenceStore.setPhotoUrl(context, orEmpty(photoUrl));
                            // SettingFragment signs out of Google when IsGoogle is set and of
                            // Facebook otherwise.
                            PreferenceStore.setIsGoogle(context, provider.equals("google"));
                            PreferenceStore.setIsFacebook(context, provider.equals("facebook"));
                            // SplashScreen counts a user as logged in when Login is true and the
                            // token is not empty.
                            PreferenceStore.setLogin(context, true);
                            // SplashScreen fetched no ad setup for a signed-out user.
                            MyApplication.fetchAdConfig();
                            // The same topic that SettingFragment unsubscribes from at logout.
                            FirebaseMessaging.getInstance().subscribeToTopic(getString(R.string.app_name).replace(" ", "") + "News");

                            // finish removes the login screen, so Back from the next screen does
                            // not come here; which screen opens depends only on the server's
                            // profile_complete.
                            finish();
                            if (profileComplete)
                                GetServices.openActivity(context, MainActivity.class);
                            else
                                GetServices.openActivity(context, UserProfile.class);
                            // Swaps the default transition into the screen just started for a
                            // fade.
                            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                        } else {
                            signOutProvider(provider);
                            GetServices.showToast(context, response.getString("message"));
                        }
                    }
                } catch (JSONException e) {
                    // A malformed answer ends like a failed request: the provider is signed out
                    // and a generic toast is shown.
                    e.printStackTrace();
                    signOutProvider(provider);
                    GetServices.showToast(context, "Oops!!! Please try again");
                }
            }
        });
    }

    /**
     * Anything other than "google" is treated as Facebook; this class only ever passes those two
     * names.
     */
    public void signOutProvider(String provider) {
        if (provider.equals("google"))
            googleSignInClient.signOut();
        else
            LoginManager.getInstance().logOut();
    }

    /**
     * Turns null into "", so neither the request body nor PreferenceStore receives a null.
     */
    static String orEmpty(String value) {
        return value == null ? "" : value;
    }
}
