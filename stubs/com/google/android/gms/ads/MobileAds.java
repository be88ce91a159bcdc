package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;

/**
 * Stand-in for the Google Mobile Ads SDK class com.google.android.gms.ads.MobileAds (pre-20.0
 * API). There is no ad server: no ad ever fills. Every load of an {@link AdView},
 * {@link InterstitialAd} or {@link RewardedVideoAd} ends in the failure callback with error code 3
 * (no fill), posted on the main looper, and a rewarded video never rewards.
 *
 * <p>Test hook: {@link #fill} is false and only test code may set it. While it is true, loads end
 * in the loaded callback instead, and show() of a loaded ad runs the opened (and, for a rewarded
 * video, started/completed/rewarded) and closed callbacks. Tests should set it back to false.
 */
public class MobileAds {
    /** Test-only: makes every load fill. Off by default; app code never sets it. */
    public static boolean fill = false;

    /** Error code of the load-failure callbacks: no fill. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private MobileAds() {
    }

    public static void initialize(Context context, String applicationCode) {
    }

    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        return new RewardedVideoAd();
    }
}
