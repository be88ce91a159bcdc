/*
 * Builds a 300x250 AdMob view, adds it to the caller's container and requests an ad for the given
 * unit ID. The ad's load, open, close and leave events are only logged. clearAdView destroys the
 * last view that was created.
 */
package com.syneno.lib.ad;

import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class AD300_250AdmobLoder extends AdLoader {
	/**
	 * Holds only the most recent view, because each loadAdView call replaces it.
	 */
	private AdView adView;

	public AdView getAdView() {
		return adView;
	}

	@Override
	public void loadAdView(Context activity, final ViewGroup adBanner,
			String adID) {
		// 判断不进行广告展示的段
		try {
			// On this one platform level nothing is created or added, and adView keeps its
			// previous value.
			if (Build.VERSION.SDK_INT == Build.VERSION_CODES.HONEYCOMB_MR2) {
				return;
			}
			// 创建Ad View
			adView = new AdView(activity);
			adView.setAdUnitId(adID);
			adView.setAdSize(AdSize.MEDIUM_RECTANGLE);

			// The view is attached before the request is sent, so it stays in the container even
			// if loading fails.
			adBanner.addView(adView);

			AdRequest.Builder adBuilder = new AdRequest.Builder();
			adBuilder.setGender(AdRequest.GENDER_FEMALE);
			AdRequest adRequest = adBuilder.build();
			adView.setAdListener(new AdListener() {

				@Override
				public void onAdLoaded() {
					Log.v("AdmobAdLoder", "onAdLoaded");
				}

				@Override
				public void onAdFailedToLoad(int errorCode) {
					Log.v("AdmobAdLoder", "onAdFailedToLoad");
				}

				@Override
				public void onAdOpened() {
					Log.v("AdmobAdLoder", "onAdOpened");

				}

				@Override
				public void onAdClosed() {
					Log.v("AdmobAdLoder", "onAdClosed");

				}

				@Override
				public void onAdLeftApplication() {
					Log.v("AdmobAdLoder", "onAdLeftApplication");
				}
			});

			adView.loadAd(adRequest);

		} catch (Exception e) {

			// Failures are printed and swallowed, so callers get no signal, and a view already
			// added stays attached.
			e.printStackTrace();
		} catch (Throwable e) {

			e.printStackTrace();
		}

	}

	@Override
	public void clearAdView() {
		// Does nothing if loadAdView never created a view.
		if (adView != null)
			adView.destroy();
	}
}
