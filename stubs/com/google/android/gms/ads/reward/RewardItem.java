package com.google.android.gms.ads.reward;

/**
 * Stand-in for the Google Mobile Ads SDK type com.google.android.gms.ads.reward.RewardItem: the
 * reward handed to onRewarded, which only tests can cause (see
 * com.google.android.gms.ads.MobileAds#fill). The app reads nothing from it.
 */
public interface RewardItem {
}
