package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

/**
 * Stand-in for the Google Mobile Ads SDK banner view com.google.android.gms.ads.AdView: a plain,
 * empty FrameLayout in which no ad ever fills. loadAd posts onAdFailedToLoad(3) (no fill) on the
 * main looper to the listener set at that time; only tests can make it fill, through
 * {@link MobileAds#fill}.
 */
public class AdView extends FrameLayout {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        final boolean filled = MobileAds.fill;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (adListener == null) {
                    return;
                }
                if (filled) {
                    adListener.onAdLoaded();
                } else {
                    adListener.onAdFailedToLoad(MobileAds.ERROR_CODE_NO_FILL);
                }
            }
        });
    }

    /** Drops the listener and any callback still queued. */
    public void destroy() {
        adListener = null;
        handler.removeCallbacksAndMessages(null);
    }
}
