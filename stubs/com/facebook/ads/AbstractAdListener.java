package com.facebook.ads;

/**
 * Stand-in for the Facebook Audience Network class com.facebook.ads.AbstractAdListener: an
 * {@link AdListener} whose callbacks do nothing unless overridden.
 */
public abstract class AbstractAdListener implements AdListener {
    @Override
    public void onError(Ad ad, AdError adError) {
    }

    @Override
    public void onAdLoaded(Ad ad) {
    }

    @Override
    public void onAdClicked(Ad ad) {
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }
}
