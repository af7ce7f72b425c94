/*
 * Starts the app. It shows the logo, makes sure phone permissions are granted and a network is up,
 * and then, when a login token is stored, posts the package name to the user-data endpoint. The
 * returned ad unit ids, click limit and app id go into preferences before the app moves on to the
 * main screen, the login screen or an update prompt. onCreate, the permission callback and the
 * delay and retry timers all lead into checkSessionAndNavigate, which either opens the login
 * screen or calls fetchSplashData. While offline, or after a failed request, the shared handler
 * reposts retryTask every 500 ms until onDestroy clears it.
 */
package com.renvavo.easymoney.earntospin.activities;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.Toast;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.renvavo.easymoney.earntospin.MyApplication;
import com.renvavo.easymoney.earntospin.R;
import com.renvavo.easymoney.earntospin.model.AdConfigResponse;
import com.renvavo.easymoney.earntospin.model.BannerSlot;
import com.renvavo.easymoney.earntospin.model.InterstitialSlot;
import com.renvavo.easymoney.earntospin.model.ParamHolder;
import com.renvavo.easymoney.earntospin.model.VideoSlot;
import com.renvavo.easymoney.earntospin.services.GetServices;
import com.renvavo.easymoney.earntospin.services.HttpClientProvider;
import com.renvavo.easymoney.earntospin.services.PreferenceStore;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The connection-failure callback required by this interface has an empty body, so such failures
 * cause no action here.
 */
public class SplashScreen extends AppCompatActivity implements GoogleApiClient.OnConnectionFailedListener {

    /**
     * activity and context both point at this screen; the two fields exist so code inside
     * anonymous callbacks can pass the screen on without writing SplashScreen.this.
     */
    Activity activity;
    Context context;
    /**
     * The shared handler for retryConnectionCheck, retryTask and both failure callbacks, and the
     * one that onDestroy clears. scheduleNextStep and the permission toast post to handlers of
     * their own, which onDestroy does not touch.
     */
    Handler handler;

    /**
     * Set only when the server answers with a true flag. showUpdateDialog type 1 reads the update
     * URL from it, which is why it is a field and not a local.
     */
    AdConfigResponse response;

    @BindView(R.id.imgLogo)
    ImageView imgLogo;

    static {
        // Loads the native library behind stringFromJNI when the class is loaded, before onCreate
        // runs; if the library is missing, the class cannot be used.
        System.loadLibrary("native-lib");
    }

    /**
     * Returns JSON text that fetchSplashData parses into a ParamHolder; the first entry of its
     * param list becomes the key under which the package name is sent.
     */
    public native String stringFromJNI();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_screen);

        ButterKnife.bind(this);
        context = this;
        activity = this;
        handler = new Handler();


        Glide.with(context).load(R.drawable.logo).into(imgLogo);

        // Without permissions, the request leads on to onRequestPermissionsResult. With them, a
        // logged-in user goes on at once and any other user waits two seconds in scheduleNextStep.
        if (GetServices.hasPhonePermissions(context)) {
            if (PreferenceStore.getLogin(context)) {
                checkSessionAndNavigate();
            } else {
                scheduleNextStep();
            }
        } else {
            GetServices.requestPhoneStatePermissions(activity);
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case GetServices.PERMISSION_REQUEST_CODE:
                try {
                    // Every result must be granted, and the loop stops at the first denial. An
                    // empty grantResults array leaves the flag false, so it counts as denied.
                    boolean permissionGranted = false;
                    for (int grantResult : grantResults) {
                        if (grantResult == PackageManager.PERMISSION_GRANTED) {
                            permissionGranted = true;
                        } else {
                            permissionGranted = false;
                            break;
                        }
                    }

                    if (permissionGranted) {
                        checkSessionAndNavigate();
                    } else {
                        // Only the first requested permission decides whether to ask again. If
                        // permissions is empty, this index throws and the catch below swallows it.
                        boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0]);

                        // While the system still shows a rationale, the user gets a short toast
                        // and is asked again. Otherwise a toast is posted 100 ms later and the
                        // GetServices permission dialog is shown at once.
                        if (showRationale) {
                            if (!GetServices.hasPhonePermissions(context)) {
                                Toast.makeText(context, "Permission Required", Toast.LENGTH_SHORT).show();
                                GetServices.requestPhoneStatePermissions(activity);
                            }
                        } else {
                            if (!GetServices.hasPhonePermissions(context)) {
                                final Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(context, "Unable to get Permission", Toast.LENGTH_LONG).show();
                                    }
                                }, 100);

                                GetServices.showPermissionDialog(context, activity);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // onStart runs after onCreate, so the getLogin check in onCreate has already read the
        // preferences before this clear. An empty token wipes all stored preferences every time
        // the screen starts.
        if (PreferenceStore.getLoginToken(context).equalsIgnoreCase("")) {
            PreferenceStore.clearPreferences(context);
        }
    }

    /**
     * Stores the device identifiers in MyApplication.values before anything else. Then, when
     * online, a stored token leads to fetchSplashData and no token finishes this screen and opens
     * LoginWith. When offline, it shows the settings alert and starts the 500 ms network poll.
     */
    public void checkSessionAndNavigate() {
        MyApplication.values = GetServices.getDeviceIdentifiers(context);
        if (GetServices.isNetworkAvailable(context)) {
            if (!PreferenceStore.getLoginToken(context).equalsIgnoreCase("")) {
                fetchSplashData();
            } else {
                finish();
                GetServices.openActivity(context, LoginWith.class);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        } else {
            GetServices.showNetworkSettingsAlert(context, "Please check your internet connection");
            retryConnectionCheck();
        }
    }

    /**
     * Reschedules itself every 500 ms until a network is available or the screen is destroyed. It
     * then checks permission again before going on.
     */
    public void retryConnectionCheck() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!GetServices.isNetworkAvailable(context)) {
                    retryConnectionCheck();
                } else {
                    if (GetServices.hasPhonePermissions(context)) {
                        checkSessionAndNavigate();
                    } else {
                        GetServices.requestPhoneStatePermissions(activity);
                    }
                }
            }
        }, 500);
    }


    /**
     * Waits two seconds before the permission check that follows onCreate for users who are not
     * logged in. The post sits on a new local Handler, so onDestroy's removeCallbacksAndMessages
     * does not remove it.
     */
    public void scheduleNextStep() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (GetServices.hasPhonePermissions(context)) {
                    checkSessionAndNavigate();
                } else {
                    GetServices.requestPhoneStatePermissions(activity);
                }
            }
        }, 2000);
    }

    /**
     * Shared by retryFetch and both failure callbacks. It reposts itself every 500 ms while
     * offline, until onDestroy removes it.
     */
    public Runnable retryTask = new Runnable() {
        @Override
        public void run() {
            if (GetServices.isNetworkAvailable(context)) {
                fetchSplashData();
            } else {
                handler.postDelayed(retryTask, 500);
            }
        }
    };

    /**
     * Sends a JSON body with one field: the key is the first native param and the value is the
     * package name. A true flag stores the ad config and then opens MainActivity or an update
     * dialog; a false flag shows the server message and opens LoginWith.
     */
    public void fetchSplashData() {
        // When offline, nothing is sent; retryTask takes over and calls this method again once the
        // network is back.
        if (!GetServices.isNetworkAvailable(context)) {
            retryFetch();
            return;
        }

        JSONObject jsonObject = new JSONObject();
        StringEntity entity = null;
        // params needs at least one entry. get(0) below would otherwise throw an exception that
        // neither catch handles.
        List<String> params = new Gson().fromJson(stringFromJNI(), ParamHolder.class).getParams();
        try {
            jsonObject.put(params.get(0), context.getPackageName());
            // If building the body throws one of the caught exceptions, entity stays null and the
            // request below is still sent with it.
            entity = new StringEntity(jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Both failure callbacks schedule retryTask after 500 ms, and retryTask calls this method
        // again. A server that keeps failing is therefore asked again about every half second
        // while the device is online, until the screen is destroyed.
        HttpClientProvider.getClient(context, true).post(context, GetServices.userDataUrl, entity, "application/json", new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                // A null body, or a JSONException from a missing flag or message, ends the
                // callback with no navigation, and the splash screen stays shown.
                if (response != null) {
                    try {
                        if (response.getBoolean("flag")) {
                            SplashScreen.this.response = new Gson().fromJson(response.toString(), AdConfigResponse.class);
                            // Banner slots fill up to two preferences from the first two list
                            // entries, and each id is built from the slot's primary and secondary
                            // keys. For example, a list of one sets only banner one, a list of
                            // three ignores the third, and a null list leaves the stored values as
                            // they were.
                            List<BannerSlot> bannerList = SplashScreen.this.response.getAdConfig().getBanners();
                            if (bannerList != null) {
                                if (bannerList.size() >= 1)
                                    PreferenceStore.setBannerOne(context, GetServices.buildAdUnitId(bannerList.get(0).getPrimaryKey(), bannerList.get(0).getSecondaryKey()));
                                if (bannerList.size() >= 2)
                                    PreferenceStore.setBannerTwo(context, GetServices.buildAdUnitId(bannerList.get(1).getPrimaryKey(), bannerList.get(1).getSecondaryKey()));
                            }

                            List<InterstitialSlot> interstitialList = SplashScreen.this.response.getAdConfig().getInterstitials();
                            if (interstitialList != null) {
                                // Interstitials follow the same one-or-two rule. Each slot that is
                                // stored also starts a load into a new InterstitialAd right after
                                // its id is saved.
                                if (interstitialList.size() >= 1) {
                                    PreferenceStore.setInterstitialOne(context, GetServices.buildAdUnitId(interstitialList.get(0).getPrimaryKey(), interstitialList.get(0).getSecondaryKey()));
                                    GetServices.loadInterstitialAd(context, new InterstitialAd(context));
                                }
                                if (interstitialList.size() >= 2) {
                                    PreferenceStore.setInterstitialTwo(context, GetServices.buildAdUnitId(interstitialList.get(1).getPrimaryKey(), interstitialList.get(1).getSecondaryKey()));
                                    GetServices.loadSecondaryInterstitialAd(context, new InterstitialAd(context));
                                }
                            }

                            List<VideoSlot> videoList = SplashScreen.this.response.getAdConfig().getVideos();
                            if (videoList != null) {
                                // Only the first video slot is read; it sets video one and starts
                                // a rewarded-ad load.
                                if (videoList.size() >= 1) {
                                    PreferenceStore.setVideoOne(context, GetServices.buildAdUnitId(videoList.get(0).getPrimaryKey(), videoList.get(0).getSecondaryKey()));
                                    GetServices.loadRewardedAd(context);
                                }
                            }

                            PreferenceStore.setMaxClick(context, SplashScreen.this.response.getAdConfig().getMaxClick());
                            PreferenceStore.setAddID(context, SplashScreen.this.response.getAdConfig().getAppId());

                            // Both branches compare the server's versionCode with the fixed value
                            // 5 written here; only the dialog type differs. For example,
                            // versionCode 6 with hardUpdate true shows type 1 (server URL, no
                            // cancel), versionCode 6 without it shows type 2 (store page, with
                            // cancel), and versionCode 5 or lower opens MainActivity.
                            if (SplashScreen.this.response.getAdConfig().getUpdateInfo().isHardUpdate()) {
                                int versionInApplication = 5;
                                int latestVersionFromServer = SplashScreen.this.response.getAdConfig().getUpdateInfo().getVersionCode();
                                if (versionInApplication < latestVersionFromServer) {
                                    showUpdateDialog(1);
                                } else {
                                    finish();
                                    GetServices.openActivity(context, MainActivity.class);
                                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                                }
                            } else {
                                int versionInApplication = 5;
                                int latestVersionFromServer = SplashScreen.this.response.getAdConfig().getUpdateInfo().getVersionCode();
                                if (versionInApplication < latestVersionFromServer) {
                                    showUpdateDialog(2);
                                } else {
                                    finish();
                                    GetServices.openActivity(context, MainActivity.class);
                                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                                }
                            }

                        } else {
                            // A false flag shows the server's message and sends the user to
                            // LoginWith, even when a token is stored.
                            GetServices.showToast(context, response.getString("message"));

                            finish();
                            GetServices.openActivity(context, LoginWith.class);
                            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                handler.postDelayed(retryTask, 500);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                handler.postDelayed(retryTask, 500);
            }
        });
    }

    /**
     * Uses the same 500 ms delay and the same retryTask as the failure callbacks, so the offline
     * and failure retries share one loop.
     */
    public void retryFetch() {
        handler.postDelayed(retryTask, 500);
    }

    @Override
    protected void onDestroy() {
        // Ends the offline and failure polls, which would otherwise go on after the screen is left.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Builds a prompt that back and outside taps cannot dismiss. Type 1 opens the update URL from
     * response and offers no cancel button. Type 2 opens the app's store page, trying the market
     * scheme first and a web page if no app handles it, and it adds a CANCEL button.
     */
    public void showUpdateDialog(final int type) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(false);
        builder.setTitle("Application Update Alert");
        builder.setMessage("Please Update the Application");
        builder.setPositiveButton("UPDATE", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                try {
                    if (type == 1) {
                        String url = response.getAdConfig().getUpdateInfo().getUrl();
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        } catch (ActivityNotFoundException anfe) {
                            // When no activity handles the URL directly, the same view intent is
                            // wrapped in a chooser and started again.
                            startActivity(Intent.createChooser(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), null));
                        }
                    } else {
                        String appPackageName = getPackageName();
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                        } catch (ActivityNotFoundException anfe) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                        }
                    }
                } catch (Exception e) {
                    // No viewer opened: the dialog is offered again.
                    showUpdateDialog(type);
                }
                // Runs after the catch as well, so the dialog that was clicked closes even when a
                // fresh one was just shown in its place.
                dialog.dismiss();
            }
        });

        if (type == 2) {
            builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // The stored login flag, not the token, decides whether CANCEL leads to
                    // MainActivity or LoginWith.
                    if (PreferenceStore.getLogin(context)) {
                        finish();
                        GetServices.openActivity(context, MainActivity.class);
                    } else {
                        finish();
                        GetServices.openActivity(context, LoginWith.class);
                    }
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                }
            });
        }

        builder.create().show();
    }
}
