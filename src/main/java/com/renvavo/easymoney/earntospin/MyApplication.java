/*
 * Sets up the application process and fetches the ad configuration. On start-up it caches the
 * Firebase token, resets daily counters when the date changes and registers a package receiver.
 * The static fetchAdConfig posts the package name to a remote service and saves the returned ad
 * unit IDs, click limit and app ID into PreferenceStore. The request key comes from the native
 * library loaded in the static initialiser. The static context and handler are assigned in
 * onCreate and shared by retryRunnable, scheduleRetry and the response callbacks, so those paths
 * need onCreate to have run first.
 */
package com.renvavo.easymoney.earntospin;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.util.Log;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.renvavo.easymoney.earntospin.model.AdConfigResponse;
import com.renvavo.easymoney.earntospin.model.BannerSlot;
import com.renvavo.easymoney.earntospin.model.InterstitialSlot;
import com.renvavo.easymoney.earntospin.model.ParamHolder;
import com.renvavo.easymoney.earntospin.model.VideoSlot;
import com.renvavo.easymoney.earntospin.services.GetServices;
import com.renvavo.easymoney.earntospin.services.HttpClientProvider;
import com.renvavo.easymoney.earntospin.services.InstallAppReceiver;
import com.renvavo.easymoney.earntospin.services.PreferenceStore;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class MyApplication extends MultiDexApplication {
    /**
     * Queues retryRunnable on the shared handler after 500 ms; handler stays null until onCreate
     * assigns it.
     */
    public static void scheduleRetry() {
        handler.postDelayed(retryRunnable, 500L);
    }

    /**
     * Starts as an empty string; fetchFcmToken treats both null and empty as not fetched yet.
     */
    public static String token;
    /**
     * Assigned to this Application in onCreate and used by every static method for network checks
     * and preference access.
     */
    public static Context context;
    public static Handler handler;
    public static String[] values;

    public static Runnable retryRunnable;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Must run in attachBaseContext, before onCreate, so classes held in secondary dex files
        // can be loaded once onCreate runs.
        MultiDex.install(this);
    }

    static {
        // Loads the library that implements stringFromJNI; if it cannot be found, class
        // initialisation fails here.
        System.loadLibrary("native-lib");
        token="";
        // Requests the ad configuration once the network is available, otherwise polls again
        retryRunnable = new Runnable() {
            @Override
            public void run() {
                if (GetServices.isNetworkAvailable(context))
                    fetchAdConfig();
                else
                    handler.postDelayed(retryRunnable, 500L);
            }};
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context=this;
        // Created during onCreate on the main thread, so everything posted through it, including
        // retryRunnable, runs on the main thread.
        handler = new Handler();
        // fetchFcmToken and resetDailyCounters both read context, so they must follow its
        // assignment above.
        fetchFcmToken();
        // Set to true on every process start, not only after a fresh install.
        PreferenceStore.setFistTimeOpen(context, true);
        resetDailyCounters();


        // Formats a fixed timestamp in the GMT-4 zone and prints it to standard output; nothing
        // else reads formattedDate.
        Date date = new Date(1372339860000L);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss z");
        sdf.setTimeZone(TimeZone.getTimeZone("GMT-4"));
        String formattedDate = sdf.format(date);
        System.out.println("\n"+formattedDate+"\n");
         // addDataScheme limits matches to broadcasts whose data URI uses the package scheme, such
         // as the package-added broadcast.
         IntentFilter intentFilter= new IntentFilter();
         intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
         intentFilter.addAction("android.intent.action.PACKAGE_INSTALL");
         intentFilter.addAction(Intent.ACTION_BOOT_COMPLETED);
         intentFilter.addDataScheme("package");

         InstallAppReceiver installAppReceiver = new InstallAppReceiver();
         // Registered on the Application context, so the receiver stays active for the life of the
         // process unless unregistered.
         registerReceiver(installAppReceiver, intentFilter);

    }

    public static void fetchAdConfig() {
        // Checked again because this public method can be called directly and not only from
        // retryRunnable; when offline it defers through scheduleRetry.
        if (GetServices.isNetworkAvailable(context)) {

            JSONObject jsonObject = new JSONObject();
            // The native library returns the JSON that holds the request parameter names
            List<String> paramList = new Gson()
                    .fromJson(
                            stringFromJNI(),
                            ParamHolder.class).getParams();

            StringEntity jsonEntity = null;
            try {
                // Only the first name in the list is used, as the key for the package name, so the
                // body is a one-field JSON object.
                jsonObject.put(paramList.get(0), context.getPackageName());
                jsonEntity = new StringEntity(jsonObject.toString(), "UTF-8");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The callbacks run asynchronously. Both failure overloads repost retryRunnable, so a
            // failing request repeats every 500 ms until some response is handled.
            HttpClientProvider.getClient(context, true).post(context, GetServices.userDataUrl, jsonEntity, "application/json", new JsonHttpResponseHandler() {
                @Override
                public void onFailure(
                        int statusCode,
                        Header[] headers,
                        String responseString,
                        Throwable throwable) {
                    MyApplication.handler.postDelayed(MyApplication.retryRunnable, 500L);
                }

                @Override
                public void onFailure(
                        int statusCode,
                        Header[] headers,
                        Throwable throwable,
                        JSONObject errorResponse) {
                    MyApplication.handler.postDelayed(MyApplication.retryRunnable, 500L);
                }

                @Override
                public void onSuccess(
                        int statusCode,
                        Header[] headers,
                        JSONObject response) {
                    try {
                        if (response != null) {
                            // A false flag counts as a refusal from the server: its message is
                            // shown as a toast and no retry is queued.
                            if (response.getBoolean("flag")) {
                                // The whole response is parsed again into AdConfigResponse, and
                                // every value saved below is read from getAdConfig().
                                AdConfigResponse adConfigResponse = new Gson()
                                        .fromJson(
                                                response.toString(),
                                                AdConfigResponse.class);

                                List<BannerSlot> bannerSlotList = adConfigResponse.getAdConfig().getBanners();
                                if (bannerSlotList != null) {
                                    // Slots are positional: index 0 fills the first preference and
                                    // index 1 the second. Extra entries are ignored, and a
                                    // one-entry list leaves the second preference as it was.
                                    if (bannerSlotList.size() >= 1)
                                        PreferenceStore.setBannerOne(context, GetServices.buildAdUnitId(bannerSlotList.get(0).getPrimaryKey(), bannerSlotList.get(0).getSecondaryKey()));

                                    if (bannerSlotList.size() >= 2)
                                        PreferenceStore.setBannerTwo(context, GetServices.buildAdUnitId(bannerSlotList.get(1).getPrimaryKey(), bannerSlotList.get(1).getSecondaryKey()));

                                }

                                List<InterstitialSlot> interstitialSlotList = adConfigResponse.getAdConfig().getInterstitials();
                                if (interstitialSlotList != null) {
                                    if (interstitialSlotList.size() >= 1) {
                                        PreferenceStore.setInterstitialOne(context, GetServices.buildAdUnitId(interstitialSlotList.get(0).getPrimaryKey(), interstitialSlotList.get(0).getSecondaryKey()));
                                        // The unit ID is saved before loading begins, and each
                                        // load gets a new InterstitialAd.
                                        GetServices.loadInterstitialAd(context, new InterstitialAd(context));
                                    }
                                    if (interstitialSlotList.size() >= 2) {
                                        PreferenceStore.setInterstitialTwo(context, GetServices.buildAdUnitId(interstitialSlotList.get(1).getPrimaryKey(), interstitialSlotList.get(1).getSecondaryKey()));
                                        GetServices.loadSecondaryInterstitialAd(context, new InterstitialAd(context));
                                    }
                                }

                                // Only the first video slot is read; any further entries are
                                // ignored.
                                List<VideoSlot> videoSlotList = adConfigResponse.getAdConfig().getVideos();
                                if (videoSlotList != null) {
                                    if (videoSlotList.size() >= 1) {
                                        PreferenceStore.setVideoOne(context, GetServices.buildAdUnitId(videoSlotList.get(0).getPrimaryKey(), videoSlotList.get(0).getSecondaryKey()));
                                        GetServices.loadRewardedAd(context);
                                    }

                                }
                                // When flag is true, "data" must be present, because getAdConfig() is
                                // dereferenced here without a check.
                                PreferenceStore.setMaxClick(context, adConfigResponse.getAdConfig().getMaxClick());
                                PreferenceStore.setAddID(context, adConfigResponse.getAdConfig().getAppId());

                            } else {
                                GetServices.showToast(context, response.getString("message"));
                            }
                        } else
                            MyApplication.handler.postDelayed(MyApplication.retryRunnable, 500L);
                    } catch (JSONException e) {
                        // A missing flag or message key throws JSONException here, and the request
                        // is retried like a network failure.
                        e.printStackTrace();
                        MyApplication.handler.postDelayed(MyApplication.retryRunnable, 500L);
                    }
                }
            });
        } else {
            scheduleRetry();
        }
    }

    /**
     * Polls for the Firebase token every 200 ms on a new Handler until a non-null value arrives,
     * then saves it. If token already holds a non-empty value, nothing is fetched or saved. For
     * example, a first read that returns null while online is followed by a second read; if that
     * is also null, the method reschedules itself 200 ms later.
     */
    public static void fetchFcmToken() {
        // new Handler() binds to the calling thread's Looper; each reschedule is made from inside
        // run on that same thread.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (token == null || token.equals("")) {
                    token = FirebaseInstanceId.getInstance().getToken();
                    if (token == null) {
                        if (GetServices.isNetworkAvailable(context)) {
                            token = FirebaseInstanceId.getInstance().getToken();
                            if (token == null) {
                                fetchFcmToken();
                                return;
                            }
                        } else {
                            fetchFcmToken();
                            return;
                        }
                    }
                    PreferenceStore.setTokenFCM(context, token);
                }
            }
        }, 200L);
    }

    /**
     * Compares today's date string with the stored current date. On a mismatch it grants the daily
     * bonus, records the new date and sets the dice, maths, GK, click and spinner counters to 0. A
     * second launch on the same day produces equal strings and leaves every counter untouched.
     */
    public static void resetDailyCounters() {
        Long currentTime = new Date()
                .getTime();
        // The date is formatted in the device's default time zone, so the daily reset follows
        // local midnight.
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        String fdate = sdf.format(currentTime);
        // Today date is written on every call, while current date changes only when the day rolls
        // over.
        PreferenceStore.setTodayDate(context,fdate);

Log.e("forematedate",fdate+"..");
        Log.e("lastcurrentdate",PreferenceStore.getCurrentDate(context)+"..");

        // If the stored date is null, equalsIgnoreCase returns false and the reset runs as for a
        // new day.
        if (!fdate.equalsIgnoreCase(PreferenceStore.getCurrentDate(context))) {
            PreferenceStore.setTodayBonus(context, true);
            PreferenceStore.setCurrentDate(context,fdate);

            PreferenceStore.setTodayDiceCount(context,0);
            PreferenceStore.setTodayMathsCount(context,0);
            PreferenceStore.setTodayGKCount(context,0);

            PreferenceStore.setCurrentClick(context,0);

            PreferenceStore.setSpinnerClickCount(context, 0);
            PreferenceStore.setSpinnerDownloadCount(context, 0);
            PreferenceStore.setSpinnerTotal(context, 0);
            PreferenceStore.setSpinnerTotalComp(context, 0);
        }

    }


    /**
     * Implemented in native-lib; fetchAdConfig parses its result into ParamHolder to get the
     * request key names.
     */
    public static native String stringFromJNI();
}
