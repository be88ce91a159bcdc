package com.google.android.gms.ads.reward;

/**
 * Stand-in for the Google Mobile Ads SDK interface
 * com.google.android.gms.ads.reward.RewardedVideoAdListener. With the stand-in SDK only
 * onRewardedVideoAdFailedToLoad(3) is ever called (see com.google.android.gms.ads.MobileAds#fill).
 */
public interface RewardedVideoAdListener {
    void onRewardedVideoAdLoaded();

    void onRewardedVideoAdOpened();

    void onRewardedVideoStarted();

    void onRewardedVideoAdClosed();

    void onRewarded(RewardItem rewardItem);

    void onRewardedVideoAdLeftApplication();

    void onRewardedVideoAdFailedToLoad(int errorCode);

    void onRewardedVideoCompleted();
}
