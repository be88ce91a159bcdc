package com.google.android.gms.ads.reward;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;

/**
 * Stand-in for the Google Mobile Ads SDK type com.google.android.gms.ads.reward.RewardedVideoAd,
 * got from MobileAds.getRewardedVideoAdInstance. No video ever fills and none ever rewards: loadAd
 * posts onRewardedVideoAdFailedToLoad(3) (no fill) on the main looper, isLoaded() stays false and
 * show() does nothing. Only tests can make it fill, through {@link MobileAds#fill}: then the load
 * posts onRewardedVideoAdLoaded, and show() of the loaded video posts opened, started, completed,
 * onRewarded and closed, in that order, and uses the video up.
 */
public class RewardedVideoAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private RewardedVideoAdListener listener;
    private boolean loaded;

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(String adUnitId, AdRequest request) {
        final boolean filled = MobileAds.fill;
        handler.post(new Runnable() {
            @Override
            public void run() {
                loaded = filled;
                if (listener == null) {
                    return;
                }
                if (filled) {
                    listener.onRewardedVideoAdLoaded();
                } else {
                    listener.onRewardedVideoAdFailedToLoad(MobileAds.ERROR_CODE_NO_FILL);
                }
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onRewardedVideoAdOpened();
                if (listener != null) listener.onRewardedVideoStarted();
                if (listener != null) listener.onRewardedVideoCompleted();
                if (listener != null) listener.onRewarded(new RewardItem() {
                });
                if (listener != null) listener.onRewardedVideoAdClosed();
            }
        });
    }

    public void resume(Context context) {
    }

    public void pause(Context context) {
    }

    /** Drops the listener and any callback still queued. */
    public void destroy(Context context) {
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }
}
