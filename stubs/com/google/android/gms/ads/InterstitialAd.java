// Stand-in for the Google Mobile Ads SDK (play-services-ads 17), not the real library: only the
// members that this app calls, under their real names, plus two test hooks (clickShownAd,
// shownAdUnitId).
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Every load succeeds (onAdLoaded is posted on the main thread). show() on a loaded ad posts
 * onAdOpened and then onAdClosed, as a real ad does when the user closes it; the ad is then used
 * up, so isLoaded() is false until the next load.
 */
public final class InterstitialAd {
    private static InterstitialAd shownAd;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private String adUnitId;
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    /**
     * Repeats are accepted here; the real InterstitialAd lets the unit id be set only once.
     */
    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Nothing here checks for an ad unit id, and no load fails; the real loadAd throws
     * IllegalStateException without an id, and a real load can fail.
     */
    public void loadAd(AdRequest adRequest) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                if (adListener != null) adListener.onAdLoaded();
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        // Like the real SDK, showing an ad that has not loaded does nothing.
        if (!loaded) return;
        loaded = false;
        shownAd = this;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) adListener.onAdOpened();
            }
        });
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) adListener.onAdClosed();
            }
        });
    }

    /**
     * Test hook, not in the real SDK: the ad unit id of the ad shown last, null before any show.
     */
    public static String shownAdUnitId() {
        return shownAd == null ? null : shownAd.adUnitId;
    }

    /**
     * Test hook, not in the real SDK: the user clicks the ad shown last, which opens the
     * advertiser's page outside the app. Calls onAdClicked and then onAdLeftApplication on its
     * listener, on the calling thread. Returns false when no ad has been shown yet.
     */
    public static boolean clickShownAd() {
        if (shownAd == null) return false;
        AdListener listener = shownAd.adListener;
        if (listener != null) {
            listener.onAdClicked();
            listener.onAdLeftApplication();
        }
        return true;
    }
}
