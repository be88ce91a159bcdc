/*
 * Opens the market page for the given package through OtherApp.
 */
package com.syneno.lib.rate;

import android.app.Activity;

import mobi.alriro.lib.otherapp.OtherApp;

public class RateInMarket {
	public static void Rate(Activity context,String pkg) {
		OtherApp.openInMarket(context, pkg);
	}
}
