/*
 * Persists named string, int and boolean values in one private SharedPreferences file through
 * static get and set methods, each keyed by a fixed string literal. Every method reaches the file
 * through getPreferences, so all of them share the same store. Each setter opens its own editor,
 * writes one key and commits synchronously before returning. Getters return a fixed default when
 * the key is absent, which is also what they return after clearPreferences wipes the file.
 */
package com.renvavo.easymoney.earntospin.services;

import android.content.Context;
import android.content.SharedPreferences;

import com.renvavo.easymoney.earntospin.R;

/**
 * Holds no state of its own; the key literals inside the methods are the contract, so a getter and
 * the setter for the same value must spell the key identically, including case.
 */
public class PreferenceStore {
    public static String getCurrentDate(Context context) {
        // Returns "" until setCurrentDate stores a value, and again after clearPreferences.
        return getPreferences(context).getString("CurrentDate", "");
    }

    public static String getAddID(Context context) {
        return getPreferences(context).getString("AddID", "");
    }

    public static String getBannerOne(Context context) {
        return getPreferences(context).getString("BannerOne", "");
    }

    public static String getBannerTwo(Context context) {
        return getPreferences(context).getString("BannerTwo", "");
    }

    public static String getInterstitialOne(Context context) {
        return getPreferences(context).getString("InterstitialOne", "");
    }

    public static String getInterstitialTwo(Context context) {
        return getPreferences(context).getString("InterstitialTwo", "");
    }

    public static String getVideoOne(Context context) {
        return getPreferences(context).getString("VideoOne", "");
    }

    public static int getMaxClick(Context context) {
        // Int getters default to 0, so a caller cannot tell a stored 0 from a key that was never
        // written.
        return getPreferences(context).getInt("MaxClick", 0);
    }

    public static int getCurrentClick(Context context) {
        return getPreferences(context).getInt("CurrentClick", 0);
    }

    /**
     * Removes every key in the file, including any written by other code using the same file name;
     * the boolean that commit returns is not passed back to the caller.
     */
    public static void clearPreferences(Context context) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.clear();
        editor.commit();
    }

    static SharedPreferences getPreferences(Context context) {
        // The file name is the app_name string resource with spaces removed, e.g. a name of "My
        // App" gives the file "MyApp", so changing that resource, or a translation of it for the
        // current locale, points every method at a different file that lacks the earlier values.
        // MODE_PRIVATE keeps the file to this app.
        return context.getSharedPreferences(context.getString(R.string.app_name).replace(" ", ""), Context.MODE_PRIVATE);
    }

    /**
     * Each setter commits on its own, so storing several related values means several separate
     * writes with no grouping; a process that dies between two calls keeps the earlier values and
     * loses the later ones.
     */
    public static void setSpinnerClickCount(Context context, int SpinnerClickCount) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putInt("SpinnerClickCount", SpinnerClickCount);
        // commit writes to disk on the calling thread before returning, so calling any setter from
        // the main thread holds that thread for the duration of the write.
        editor.commit();
    }

    public static void setSpinnerType(Context context, String SpinnerType) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putString("SpinnerType", SpinnerType);
        editor.commit();
    }

    public static void setIsVerify(Context context, boolean IsVerify) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putBoolean("IsVerify", IsVerify);
        editor.commit();
    }

    public static void setSpinnerTotal(Context context, int SpinnerTotal) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putInt("SpinnerTotal", SpinnerTotal);
        editor.commit();
    }

    public static void setLoginToken(Context context, String LoginToken) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putString("LoginToken", LoginToken);
        editor.commit();
    }

    public static void setSpinnerClick(Context context, boolean SpinnerClick) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putBoolean("SpinnerClick", SpinnerClick);
        editor.commit();
    }

    /**
     * Reading a key that was stored with another type, such as calling this after something wrote
     * "IsVerify" as a string, makes SharedPreferences throw ClassCastException.
     */
    public static boolean getIsVerify(Context context) {
        return getPreferences(context).getBoolean("IsVerify", false);
    }

    public static void setSpinnerTotalComp(Context context, int SpinnerTotalComp) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putInt("SpinnerTotalComp", SpinnerTotalComp);
        editor.commit();
    }

    public static void setTokenFCM(Context context, String TokenFCM) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putString("TokenFCM", TokenFCM);
        editor.commit();
    }

    public static void setSpinnerDownload(Context context, boolean SpinnerDownload) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putBoolean("SpinnerDownload", SpinnerDownload);
        editor.commit();
    }

    public static boolean getSpinnerClick(Context context) {
        // Boolean getters here default to false when the key is absent, except getTodayBonus.
        return getPreferences(context).getBoolean("SpinnerClick", false);
    }

    public static void setSpinnerDownloadCount(Context context, int SpinnerDownloadCount) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putInt("SpinnerDownloadCount", SpinnerDownloadCount);
        editor.commit();
    }

    public static void setID(Context context, String ID) {
        // Passing null to putString removes the key, so getID then returns "" as if nothing had
        // been stored.
        SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putString("ID", ID);
        editor.commit();
    }

    public static void setLogin(Context context, boolean Login) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putBoolean("Login", Login);
        editor.commit();
    }

    public static boolean getSpinnerDownload(Context context) {
        return getPreferences(context).getBoolean("SpinnerDownload", false);
    }

    public static int getSpinnerClickCount(Context context) {
        return getPreferences(context).getInt("SpinnerClickCount", 0);
    }

    public static void setNotificationCount(Context context, int NotificationCount) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putInt("NotificationCount", NotificationCount);
        editor.commit();
    }

    public static void setReferralCode(Context context, String ReferralCode) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putString("ReferralCode", ReferralCode);
        editor.commit();
    }

    public static void setIsGoogle(Context context, boolean IsGoogle) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putBoolean("IsGoogle", IsGoogle);
        editor.commit();
    }

    public static int getSpinnerTotal(Context context) {
        // SpinnerTotal and SpinnerTotalComp are separate keys; nothing in this class keeps their
        // values in step.
        return getPreferences(context).getInt("SpinnerTotal", 0);
    }

    public static void setTodayDiceCount(Context context, int TodayDiceCount) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putInt("TodayDiceCount", TodayDiceCount);
        editor.commit();
    }

    public static void setGivenName(Context context, String GivenName) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putString("GivenName", GivenName);
        editor.commit();
    }

    public static void setIsFacebook(Context context, boolean IsFacebook) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putBoolean("IsFacebook", IsFacebook);
        editor.commit();
    }

    public static int getSpinnerTotalComp(Context context) {
        return getPreferences(context).getInt("SpinnerTotalComp", 0);
    }

    public static void setTodayMathsCount(Context context, int TodayMathsCount) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putInt("TodayMathsCount", TodayMathsCount);
        editor.commit();
    }

    public static void setFamilyName(Context context, String FamilyName) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putString("FamilyName", FamilyName);
        editor.commit();
    }

    public static void setTodayBonus(Context context, boolean TodayBonus) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putBoolean("TodayBonus", TodayBonus);
        editor.commit();
    }

    public static int getSpinnerDownloadCount(Context context) {
        return getPreferences(context).getInt("SpinnerDownloadCount", 0);
    }

    public static void setTodayGKCount(Context context, int TodayGKCount) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putInt("TodayGKCount", TodayGKCount);
        editor.commit();
    }

    public static void setName(Context context, String Name) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putString("Name", Name);
        editor.commit();
    }

    public static void setIsNotification(Context context, boolean IsNotification) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putBoolean("IsNotification", IsNotification);
        editor.commit();
    }

    public static String getSpinnerType(Context context) {
        // Returns "" when no type has been stored, so callers comparing against a known type get
        // no match on a fresh or cleared store.
        return getPreferences(context).getString("SpinnerType", "");
    }

    public static void setMaxClick(Context context, int MaxClick) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putInt("MaxClick", MaxClick);
        editor.commit();
    }

    public static void setEmail(Context context, String Email) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putString("Email", Email);
        editor.commit();
    }

    /**
     * The key is spelled "FistTimeOpen", and any code reading it must use that exact spelling.
     */
    public static void setFistTimeOpen(Context context, boolean FistTimeOpen) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putBoolean("FistTimeOpen", FistTimeOpen);
        editor.commit();
    }

    public static void setCurrentClick(Context context, int CurrentClick) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putInt("CurrentClick", CurrentClick);
        editor.commit();
    }

    public static void setPhotoUrl(Context context, String PhotoUrl) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putString("PhotoUrl", PhotoUrl);
        editor.commit();
    }

    public static boolean getLogin(Context context) {
        return getPreferences(context).getBoolean("Login", false);
    }

    public static void setCurrentDate(Context context, String CurrentDate) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putString("CurrentDate", CurrentDate);
        editor.commit();
    }

    public static boolean getIsGoogle(Context context) {
        return getPreferences(context).getBoolean("IsGoogle", false);
    }

    public static void setAddID(Context context, String AddID) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putString("AddID", AddID);
        editor.commit();
    }

    public static boolean getTodayBonus(Context context) {
        // TodayBonus defaults to true, unlike the other booleans, so a fresh install or a cleared
        // store reports it as true until setTodayBonus stores false.
        return getPreferences(context).getBoolean("TodayBonus", true);
    }

    public static int getNotificationCount(Context context) {
        return getPreferences(context).getInt("NotificationCount", 0);
    }

    public static void setBannerOne(Context context, String BannerOne) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putString("BannerOne", BannerOne);
        editor.commit();
    }

    public static String getLoginToken(Context context) {
        // An absent token comes back as "" rather than null, so callers test for an empty string.
        return getPreferences(context).getString("LoginToken", "");
    }

    public static void setBannerTwo(Context context, String BannerTwo) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putString("BannerTwo", BannerTwo);
        editor.commit();
    }

    public static String getTokenFCM(Context context) {
        return getPreferences(context).getString("TokenFCM", "");
    }

    public static void setInterstitialOne(Context context, String InterstitialOne) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putString("InterstitialOne", InterstitialOne);
        editor.commit();
    }

    public static String getID(Context context) {
        return getPreferences(context).getString("ID", "");
    }

    public static void setInterstitialTwo(Context context, String InterstitialTwo) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putString("InterstitialTwo", InterstitialTwo);
        editor.commit();
    }

    public static String getUniqueID(Context context) {
        // Returns "" until setUniqueID has stored a value; clearPreferences removes it like every
        // other key.
        return getPreferences(context).getString("UniqueID", "");
    }

    public static void setUniqueID(Context context, String UniqueID) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putString("UniqueID", UniqueID);
        editor.commit();
    }

    public static void setVideoOne(Context context, String VideoOne) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putString("VideoOne", VideoOne);
        editor.commit();
    }

    public static String getReferralCode(Context context) {
        return getPreferences(context).getString("ReferralCode", "");
    }

    public static void setTodayDate(Context context, String TodayDate) {
        // TodayDate is a different key from CurrentDate, so setTodayDate leaves the value of
        // getCurrentDate unchanged.
        SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putString("TodayDate", TodayDate);
        editor.commit();
    }

    public static String getName(Context context) {
        return getPreferences(context).getString("Name", "");
    }

    public static String getEmail(Context context) {
        return getPreferences(context).getString("Email", "");
    }

    public static int getTodayDiceCount(Context context) {
        // The daily counters read here and in the two getters below default to 0 when absent.
        return getPreferences(context).getInt("TodayDiceCount", 0);
    }

    public static int getTodayMathsCount(Context context) {
        return getPreferences(context).getInt("TodayMathsCount", 0);
    }

    public static int getTodayGKCount(Context context) {
        return getPreferences(context).getInt("TodayGKCount", 0);
    }

    public static String getColorID(Context context) {
        // When ColorID is absent this returns the literal fallback rather than "", so the result
        // is empty only if "" itself was stored.
        return getPreferences(context).getString("ColorID", "3e9ad74h-68sa-6dh3-jd16-347ie29e3591");
    }

    public static String getFlipCoinID(Context context) {
        // Like getColorID, returns its literal fallback string until a FlipCoinID value is stored,
        // and again after clearPreferences.
        return getPreferences(context).getString("FlipCoinID", "a1545-d1256-d4565-w9562");
    }

    public static String getMathsPuzzleID(Context context) {
        // Returns the literal fallback unless a MathsPuzzleID value is present in the file.
        return getPreferences(context).getString("MathsPuzzleID", "d8545-f9669-a9996-h5521");
    }

    public static String getPhotoUrl(Context context) {
        // Returns "" when no photo URL has been stored, so callers loading an image must handle an
        // empty string.
        return getPreferences(context).getString("PhotoUrl", "");
    }

}
