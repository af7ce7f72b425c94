/*
 * Gathers static helpers and a few shared objects: the loading and progress dialogs, the app font
 * and the interstitial and rewarded ads. Every URL is built from baseUrl once, when the class
 * loads. Ads go through initAds, which starts the Mobile Ads SDK once an app id is stored, and
 * canShowAds, which gates them on today's click count; every ad click passes through onAdClicked,
 * which may report today's click offer through completeOfferTask. The game helpers draw random
 * numbers and operators, and evaluate computes the expected answer as text.
 */
package com.renvavo.easymoney.earntospin.services;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;
import android.widget.Toast;

import cz.msebera.android.httpclient.Header;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.renvavo.easymoney.earntospin.fragments.TaskFragment;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Random;

import org.json.JSONObject;

/**
 * Static helpers shared by every screen: server URLs, network and permission checks, dialogs,
 * fonts, ads, the brain game's numbers and small navigation helpers.
 */
public class GetServices {
    /**
     * The one server setting. Each URL below is this address plus the field name without "Url";
     * the fields are not final, so they keep whatever was read when this class was loaded.
     */
    public static String baseUrl = System.getProperty("earntospin.server", "http://127.0.0.1:8080/");
    public static String loginUrl = baseUrl + "login";
    public static String userDataUrl = baseUrl + "userData";
    public static String userProfileUrl = baseUrl + "userProfile";
    public static String redeemPlansUrl = baseUrl + "redeemPlans";
    public static String redeemRequestUrl = baseUrl + "redeemRequest";
    public static String userRedeemHistoryUrl = baseUrl + "userRedeemHistory";
    public static String spinnerCountUrl = baseUrl + "spinnerCount";
    public static String spinnerRequestUrl = baseUrl + "spinnerRequest";
    public static String gameWiseCoinUrl = baseUrl + "gameWiseCoin";
    public static String gameWiseCreditUrl = baseUrl + "gameWiseCredit";
    public static String flipCoinPointsUrl = baseUrl + "flipCoinPoints";
    public static String flipCoinRewardUrl = baseUrl + "flipCoinReward";
    public static String getTaskUrl = baseUrl + "getTask";
    public static String verifyCodeUrl = baseUrl + "verifyCode";
    public static String addBonusUrl = baseUrl + "addBonus";
    public static String earningReportUrl = baseUrl + "earningReport";
    public static String myTeamUrl = baseUrl + "myTeam";
    public static String notificationsUrl = baseUrl + "notifications";
    public static String howToUseUrl = baseUrl + "howToUse";
    public static String helpSupportUrl = baseUrl + "helpSupport";
    public static String helpSupportReqUrl = baseUrl + "helpSupportReq";
    public static String queryTypeUrl = baseUrl + "queryType";

    /**
     * Both permission requests use this code; SplashScreen handles only this one.
     */
    public static final int PERMISSION_REQUEST_CODE = 200;

    /**
     * randomOperator picks one of these four; "x" is the multiplication sign that evaluate
     * expects.
     */
    static final String[] OPERATORS = {"+", "-", "x", "/"};
    /**
     * One generator shared by all the game numbers.
     */
    static final Random random = new Random();

    /**
     * At most one of each dialog exists at a time; the show methods close the previous one first.
     */
    static ProgressDialog loadingDialog;
    static ProgressDialog progressDialog;
    /**
     * Read from assets on first use and reused afterwards.
     */
    static Typeface appFont;

    /**
     * The ad objects handed in by the screens, kept so the show methods can find them; each is
     * null until a load with a non-empty unit id.
     */
    static InterstitialAd interstitialAd;
    static InterstitialAd secondaryInterstitialAd;
    static RewardedVideoAd rewardedVideoAd;
    /**
     * Set once initAds has started the SDK and never reset.
     */
    static boolean adsInitialized = false;

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo is null when no network is active, which counts as offline.
        NetworkInfo networkInfo = manager == null ? null : manager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Same check as isNetworkAvailable, but also tells the user when there is no connection.
     */
    public static boolean checkInternetConnection(Context context) {
        if (isNetworkAvailable(context)) {
            return true;
        }
        showToast(context, "Please check your internet connection");
        return false;
    }

    /**
     * The dialog cannot be closed with Back; SETTINGS opens the system wireless settings, and
     * CANCEL only closes it.
     */
    public static void showNetworkSettingsAlert(final Context context, String message) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setCancelable(false);
            builder.setTitle("No Internet Connection");
            builder.setMessage(message);
            builder.setPositiveButton("SETTINGS", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    context.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
                }
            });
            builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create().show();
        } catch (RuntimeException e) {
            // A context that cannot host a window (or a finishing activity) falls back to a toast.
            showToast(context, message);
        }
    }

    /**
     * Only READ_PHONE_STATE is checked; getDeviceIdentifiers reads the telephony id only when this
     * returns true.
     */
    public static boolean hasPhonePermissions(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestPhoneStatePermissions(Activity activity) {
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_PHONE_STATE}, PERMISSION_REQUEST_CODE);
    }

    public static boolean hasStoragePermissions(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Asks for the storage permission that the query form's image pickers need.
     */
    public static void requestStoragePermissions(Activity activity) {
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
    }

    /**
     * Shown when the phone permission was denied for good: the user can only grant it in the
     * app's system settings, so either button closes the activity.
     */
    public static void showPermissionDialog(final Context context, final Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(false);
        builder.setTitle("Permission Required");
        builder.setMessage("Phone permission is required to use this app.\nPlease allow it in the app settings.");
        builder.setPositiveButton("SETTINGS", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.getPackageName(), null));
                activity.startActivity(intent);
                // The activity closes as the settings screen opens, so it does not wait behind it
                // for the user to return.
                activity.finish();
            }
        });
        builder.setNegativeButton("EXIT", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                activity.finish();
            }
        });
        builder.create().show();
    }

    /**
     * The dialog shown while a request runs (callers show it in onStart, dismiss it in onFinish).
     */
    public static void showLoadingDialog(Context context) {
        // Closing the old dialog first means two overlapping requests cannot leave one open with
        // nothing to dismiss it.
        dismissLoadingDialog();
        loadingDialog = showDialog(context, "Loading...");
    }

    public static void dismissLoadingDialog() {
        dismiss(loadingDialog);
        loadingDialog = null;
    }

    /**
     * The "Please wait" dialog between two rounds of a game; callers dismiss it after their wait.
     */
    public static void showProgressDialog(Context context, String message) {
        dismissProgressDialog();
        progressDialog = showDialog(context, message);
    }

    public static void dismissProgressDialog() {
        dismiss(progressDialog);
        progressDialog = null;
    }

    /**
     * Returns null instead of a dialog for a finishing activity or a context that cannot show one;
     * dismiss accepts null, so callers need not check.
     */
    static ProgressDialog showDialog(Context context, String message) {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return null;
        }
        try {
            ProgressDialog dialog = new ProgressDialog(context);
            dialog.setMessage(message);
            dialog.setCancelable(false);
            dialog.show();
            return dialog;
        } catch (RuntimeException e) {
            // No window to attach to, e.g. an application context.
            return null;
        }
    }

    static void dismiss(ProgressDialog dialog) {
        try {
            // isShowing keeps an already closed dialog from being dismissed twice.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (RuntimeException e) {
            // The activity that held the dialog is already gone.
        }
    }

    /**
     * The app font from assets, or the default typeface when the asset cannot be read.
     */
    public static Typeface getAppFont(Context context) {
        if (appFont == null) {
            try {
                // A failure is not cached: appFont stays null and the asset is read again on the
                // next call.
                appFont = Typeface.createFromAsset(context.getAssets(), "fonts/app_font.ttf");
            } catch (RuntimeException e) {
                return Typeface.DEFAULT;
            }
        }
        return appFont;
    }

    /**
     * Keeps the text view's bold or italic style.
     */
    public static void applyFont(Context context, TextView textView) {
        Typeface current = textView.getTypeface();
        // A null typeface counts as normal style; a bold button, for example, stays bold in the
        // app font.
        textView.setTypeface(getAppFont(context), current == null ? Typeface.NORMAL : current.getStyle());
    }

    /**
     * Applies the app font to the view and, for a layout, to every text view inside it.
     */
    public static void applyFontRecursively(Context context, View view) {
        // Buttons and edit texts are TextView subclasses and take the first branch; other groups
        // are walked child by child to any depth.
        if (view instanceof TextView) {
            applyFont(context, (TextView) view);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                applyFontRecursively(context, group.getChildAt(i));
            }
        }
    }

    /**
     * The toolbar's title view is one of its TextView children.
     */
    public static void applyToolbarFont(Toolbar toolbar, Activity activity) {
        // Only the toolbar's direct children are checked.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof TextView) {
                applyFont(activity, (TextView) toolbar.getChildAt(i));
            }
        }
    }

    /**
     * Joins the two key parts sent by the server into an ad unit id, "ca-app-pub-XXXX/YYYY". The
     * publisher part may come with or without its "ca-app-pub-" prefix. A missing part gives "",
     * which loads no ad.
     */
    public static String buildAdUnitId(String primaryKey, String secondaryKey) {
        // TextUtils.isEmpty treats null as empty too, so a key part the server never sent also
        // gives "".
        if (TextUtils.isEmpty(primaryKey) || TextUtils.isEmpty(secondaryKey)) {
            return "";
        }
        return (primaryKey.startsWith("ca-app-pub-") ? primaryKey : "ca-app-pub-" + primaryKey) + "/" + secondaryKey;
    }

    /**
     * Ads are shown only while today's ad clicks (CurrentClick, reset daily) are below the
     * server's max_click. Both default to 0, so no ad is shown before the server has answered.
     */
    static boolean canShowAds(Context context) {
        // E.g. 3 clicks today against a max_click of 3 gives false, and no further ads are shown
        // today.
        return PreferenceStore.getCurrentClick(context) < PreferenceStore.getMaxClick(context);
    }

    static void initAds(Context context) {
        // Without a stored app id the SDK is not started and adsInitialized stays false, so a
        // later call tries again.
        if (!adsInitialized && !TextUtils.isEmpty(PreferenceStore.getAddID(context))) {
            MobileAds.initialize(context.getApplicationContext(), PreferenceStore.getAddID(context));
            adsInitialized = true;
        }
    }

    /**
     * Counts an ad click toward max_click. A click while today's offer is a click task completes
     * that task.
     */
    static void onAdClicked(Context context) {
        // Every click counts toward the daily cap, whatever today's offer is.
        PreferenceStore.setCurrentClick(context, PreferenceStore.getCurrentClick(context) + 1);
        // The offer must be active, of type "click", and not yet done; a count of 1 marks it done,
        // so later clicks do not report it again.
        if (PreferenceStore.getSpinnerClick(context)
                && PreferenceStore.getSpinnerType(context).equalsIgnoreCase("click")
                && PreferenceStore.getSpinnerClickCount(context) != 1) {
            // The count is set before the request is sent, so a second click during the request is
            // not reported again.
            PreferenceStore.setSpinnerClickCount(context, 1);
            completeOfferTask(context);
        }
    }

    /**
     * Tells the server that today's offer task (click or download) is done: a POST to getTaskUrl
     * without a body; the server knows the user by the token header.
     */
    public static void completeOfferTask(final Context context) {
        if (!isNetworkAvailable(context)) {
            return;
        }
        // Only a refusal with flag false is shown to the user; an accepted report and a failed
        // request stay silent.
        HttpClientProvider.getClient(context, true).post(context, getTaskUrl, null, "application/json", new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                if (response != null && !response.optBoolean("flag")) {
                    showToast(context, response.optString("message"));
                }
            }
        });
    }

    /**
     * One listener per ad object: it reloads that same ad after it closes and counts its clicks.
     */
    static AdListener interstitialListener(final Context context, final InterstitialAd ad) {
        return new AdListener() {
            @Override
            public void onAdClosed() {
                // Loads the next ad as soon as this one is closed.
                ad.loadAd(new AdRequest.Builder().build());
            }

            @Override
            public void onAdClicked() {
                GetServices.onAdClicked(context);
            }
        };
    }

    public static void loadInterstitialAd(Context context, InterstitialAd ad) {
        // When the stored unit id is empty, interstitialAd becomes null and showInterstitialAd
        // does nothing.
        interstitialAd = loadInterstitial(context, ad, PreferenceStore.getInterstitialOne(context));
    }

    public static void loadSecondaryInterstitialAd(Context context, InterstitialAd ad) {
        secondaryInterstitialAd = loadInterstitial(context, ad, PreferenceStore.getInterstitialTwo(context));
    }

    static InterstitialAd loadInterstitial(Context context, InterstitialAd ad, String adUnitId) {
        if (TextUtils.isEmpty(adUnitId)) {
            return null;
        }
        initAds(context);
        ad.setAdUnitId(adUnitId);
        // The listener is attached before the first load, so even the first ad is reloaded after
        // closing and its clicks are counted.
        ad.setAdListener(interstitialListener(context, ad));
        ad.loadAd(new AdRequest.Builder().build());
        return ad;
    }

    public static void showInterstitialAd(Context context) {
        showInterstitial(context, interstitialAd);
    }

    public static void showSecondaryInterstitialAd(Context context) {
        showInterstitial(context, secondaryInterstitialAd);
    }

    static void showInterstitial(Context context, InterstitialAd ad) {
        if (ad == null || !canShowAds(context)) {
            return;
        }
        // An ad that has not loaded yet is not shown; a load is started instead, so a later call
        // can show it.
        if (ad.isLoaded()) {
            ad.show();
        } else {
            ad.loadAd(new AdRequest.Builder().build());
        }
    }

    public static void loadRewardedAd(final Context context) {
        String adUnitId = PreferenceStore.getVideoOne(context);
        if (TextUtils.isEmpty(adUnitId)) {
            return;
        }
        initAds(context);
        // The SDK's single rewarded instance gets a new listener on every call, replacing the
        // previous one rather than adding to it.
        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(context);
        rewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewarded(RewardItem rewardItem) {
                // The reward is what claims the daily check-in.
                TaskFragment.checkDailyCheckIn();
            }

            @Override
            public void onRewardedVideoAdClosed() {
                // The next video starts loading as soon as this one closes.
                loadRewardedAd(context);
            }

            @Override
            public void onRewardedVideoAdLeftApplication() {
                // Leaving the app from the video counts as an ad click.
                GetServices.onAdClicked(context);
            }

            @Override
            public void onRewardedVideoAdLoaded() {
            }

            @Override
            public void onRewardedVideoAdOpened() {
            }

            @Override
            public void onRewardedVideoStarted() {
            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int errorCode) {
            }

            @Override
            public void onRewardedVideoCompleted() {
            }
        });
        rewardedVideoAd.loadAd(adUnitId, new AdRequest.Builder().build());
    }

    /**
     * The daily check-in is claimed when the video's reward arrives. Without a loaded video (or
     * past max_click) it is claimed at once, and a video is loaded for next time.
     */
    public static void showRewardedAd(Context context) {
        // A video is shown only when it exists, has loaded and the daily click cap is not yet
        // reached.
        if (rewardedVideoAd != null && rewardedVideoAd.isLoaded() && canShowAds(context)) {
            rewardedVideoAd.show();
        } else {
            TaskFragment.checkDailyCheckIn();
            loadRewardedAd(context);
        }
    }

    /**
     * adContainer receives the banner; placeholder stays visible until a banner has loaded.
     */
    public static void loadBannerAd(final Context context, final ViewGroup adContainer, String adUnitId, final View placeholder) {
        // Once the click cap is reached no banner is created at all, and the placeholder stays.
        if (TextUtils.isEmpty(adUnitId) || !canShowAds(context)) {
            return;
        }
        initAds(context);
        AdView adView = new AdView(context);
        // SMART_BANNER sizes the banner to the screen width.
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(adUnitId);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                placeholder.setVisibility(View.GONE);
                adContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdClicked() {
                GetServices.onAdClicked(context);
            }
        });
        // The container becomes visible only in onAdLoaded, so a failed load leaves the
        // placeholder showing.
        adContainer.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }

    /**
     * One of "+", "-", "x", "/".
     */
    public static String randomOperator() {
        return OPERATORS[random.nextInt(OPERATORS.length)];
    }

    /**
     * 1 to bound - 1 (1 when bound is 2 or less).
     */
    public static int randomNumber(int bound) {
        // E.g. a bound of 10 gives 1 to 9; a bound of 1 or less would make nextInt throw, so 1 is
        // returned instead.
        return bound <= 2 ? 1 : 1 + random.nextInt(bound - 1);
    }

    /**
     * 2 to 10, the second number of a product or a quotient.
     */
    public static int randomSmallNumber() {
        // nextInt(9) gives 0 to 8, so the result is 2 to 10.
        return 2 + random.nextInt(9);
    }

    /**
     * 10 to 99, the first number of a difference.
     */
    public static int randomLargeNumber() {
        return 10 + random.nextInt(90);
    }

    /**
     * 1 to 50, either number of a sum.
     */
    public static int randomOperand() {
        return 1 + random.nextInt(50);
    }

    /**
     * Evaluates "a+b", "a-b", "axb" or "a/b". Whole results have no decimals ("3x4" gives "12"),
     * a quotient is rounded to two decimals ("2/3" gives "0.67"). Anything else gives "".
     */
    public static String evaluate(String expression) {
        // The search starts at index 1 so a leading minus belongs to the first number: "-3+4"
        // splits at the "+" and gives "1", and "5--3" gives "8".
        for (int i = 1; i < expression.length(); i++) {
            char operator = expression.charAt(i);
            // Upper-case X multiplies as well.
            if ("+-xX/".indexOf(operator) < 0) {
                continue;
            }
            try {
                BigDecimal first = new BigDecimal(expression.substring(0, i).trim());
                BigDecimal second = new BigDecimal(expression.substring(i + 1).trim());
                BigDecimal result;
                if (operator == '+') {
                    result = first.add(second);
                } else if (operator == '-') {
                    result = first.subtract(second);
                } else if (operator == '/') {
                    // Division is rounded half up to two places, e.g. "1/8" is 0.125 and gives
                    // "0.13"; dividing by zero throws ArithmeticException and gives "".
                    result = first.divide(second, 2, RoundingMode.HALF_UP);
                } else {
                    result = first.multiply(second);
                }
                // stripTrailingZeros turns "6/3" = 2.00 into 2, and toPlainString prints "100+100"
                // as "200" rather than "2E+2".
                return result.stripTrailingZeros().toPlainString();
            } catch (ArithmeticException | NumberFormatException e) {
                return "";
            }
        }
        // A string with no operator after its first character also gives "".
        return "";
    }

    /**
     * [0] is the id sent as the device_id header: ANDROID_ID, or the telephony device id when that
     * is empty. [1] is the telephony device id, "" when it cannot be read.
     */
    public static String[] getDeviceIdentifiers(Context context) {
        String phoneId = null;
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Without the phone permission the telephony id is not read and ends up as "".
            if (telephonyManager != null && hasPhonePermissions(context)) {
                phoneId = telephonyManager.getDeviceId();
            }
        } catch (RuntimeException e) {
            // From Android 10 on, ordinary apps may not read it.
        }
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        phoneId = phoneId == null ? "" : phoneId;
        // E.g. with ANDROID_ID empty and no phone permission, both entries are "".
        return new String[]{TextUtils.isEmpty(androidId) ? phoneId : androidId, phoneId};
    }

    public static void copyToClipboard(TextView textView, Context context) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip holds the text as it reads at the moment of the call.
        clipboard.setPrimaryClip(ClipData.newPlainText("text", textView.getText().toString()));
        showToast(context, "Copied to clipboard");
    }

    /**
     * The app's store page in the Play Store app, or on the web when no app handles market links.
     */
    public static void openPlayStore(Context context) {
        String packageName = context.getPackageName();
        try {
            startActivity(context, new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            startActivity(context, new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    public static void openActivity(Context context, Class<?> activityClass) {
        startActivity(context, new Intent(context, activityClass));
    }

    static void startActivity(Context context, Intent intent) {
        // A context that is not an Activity, such as the application, needs FLAG_ACTIVITY_NEW_TASK
        // to start an activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void showToast(Context context, String message) {
        // A null context or an empty message shows nothing, so a missing server message causes no
        // blank toast.
        if (context != null && !TextUtils.isEmpty(message)) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A short shrink-and-back pulse as tap feedback.
     */
    public static void animatePulse(View view) {
        // Shrinks to 92% around the view's centre over 100 ms, then the single reversed repeat
        // grows it back, 200 ms in all.
        ScaleAnimation pulse = new ScaleAnimation(1f, 0.92f, 1f, 0.92f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        pulse.setDuration(100);
        pulse.setRepeatCount(1);
        pulse.setRepeatMode(Animation.REVERSE);
        view.startAnimation(pulse);
    }
}
