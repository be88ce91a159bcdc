package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

/**
 * Stand-in for the Facebook Audience Network banner view com.facebook.ads.AdView: a plain, empty
 * FrameLayout in which no ad ever fills. loadAd() posts onError(this, AdError.NO_FILL) on the main
 * looper to the listener set at that time.
 *
 * <p>Test hook: {@link #fill} is false and only test code may set it. While it is true, loads of
 * this view and of {@link NativeAd} post onAdLoaded(ad) instead. Tests should set it back to
 * false.
 */
public class AdView extends FrameLayout implements Ad {
    /** Test-only: makes every Audience Network load fill. Off by default; app code never sets it. */
    public static boolean fill = false;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdListener adListener;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        final boolean filled = fill;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (adListener == null) {
                    return;
                }
                if (filled) {
                    adListener.onAdLoaded(AdView.this);
                } else {
                    adListener.onError(AdView.this, AdError.NO_FILL);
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
