package com.facebook.ads;

/**
 * Stand-in for the Facebook Audience Network interface com.facebook.ads.AdListener. With the
 * stand-in SDK only onError(ad, AdError.NO_FILL) is ever called (see {@link AdView#fill}).
 */
public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
