package com.facebook.ads;

/**
 * Stand-in for the Facebook Audience Network type com.facebook.ads.Ad: the ad handed to the
 * listener callbacks ({@link AdView} or {@link NativeAd}).
 */
public interface Ad {
}
