package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads SDK class com.google.android.gms.ads.AdListener: every
 * callback does nothing unless overridden. With the stand-in SDK only onAdFailedToLoad(3) is ever
 * called (see {@link MobileAds#fill}).
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }

    public void onAdLeftApplication() {
    }

    public void onAdClicked() {
    }
}
