/*
 * Loaders load an ad into a container by unit ID and later release it.
 */
package com.syneno.lib.ad;

import android.content.Context;
import android.view.ViewGroup;

public abstract class AdLoader {
	public abstract void loadAdView(Context activity, ViewGroup adBanner,
			String adID);

	public abstract void clearAdView();

}
