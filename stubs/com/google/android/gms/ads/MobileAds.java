// Stand-in for the Google Mobile Ads SDK (play-services-ads 17), not the real library: only the
// members that this app calls, under their real names.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

public class MobileAds {
    private static RewardedVideoAd rewardedVideoAd;

    private MobileAds() {
    }

    /**
     * Does nothing here; the real call starts the SDK with the given app id.
     */
    public static void initialize(Context context, String applicationCode) {
    }

    /**
     * One instance per process, as in the real SDK.
     */
    public static synchronized RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        if (rewardedVideoAd == null) {
            rewardedVideoAd = new StandInRewardedVideoAd();
        }
        return rewardedVideoAd;
    }

    /**
     * Every load succeeds. A show plays the ad through: opened, started, rewarded with one "coins",
     * completed, closed, each posted on the main thread as the real SDK calls them.
     */
    private static class StandInRewardedVideoAd implements RewardedVideoAd {
        private final Handler handler = new Handler(Looper.getMainLooper());
        private RewardedVideoAdListener listener;
        private boolean loaded;

        @Override
        public void loadAd(String adUnitId, AdRequest adRequest) {
            // The ad unit id is ignored, so a load for any unit marks this one shared ad loaded.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    loaded = true;
                    if (listener != null) listener.onRewardedVideoAdLoaded();
                }
            });
        }

        @Override
        public boolean isLoaded() {
            return loaded;
        }

        @Override
        public void show() {
            if (!loaded) return;
            // A shown ad is used up; the next show needs a new load.
            loaded = false;
            final RewardedVideoAdListener shownListener = listener;
            if (shownListener == null) return;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    shownListener.onRewardedVideoAdOpened();
                    shownListener.onRewardedVideoStarted();
                    // The reward is fixed here; the real one carries the type and amount set for
                    // the ad unit.
                    shownListener.onRewarded(new RewardItem() {
                        @Override
                        public String getType() {
                            return "coins";
                        }

                        @Override
                        public int getAmount() {
                            return 1;
                        }
                    });
                    shownListener.onRewardedVideoCompleted();
                }
            });
            handler.post(new Runnable() {
                @Override
                public void run() {
                    shownListener.onRewardedVideoAdClosed();
                }
            });
        }

        @Override
        public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
            this.listener = listener;
        }
    }
}
