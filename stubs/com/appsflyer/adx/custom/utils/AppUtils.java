package com.appsflyer.adx.custom.utils;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the rate prompt of an unidentified ad SDK (com.appsflyer.adx.custom.utils.AppUtils):
 * showRate shows nothing, it only logs that it was asked.
 */
public final class AppUtils {
    private AppUtils() {
    }

    public static void showRate(Activity activity) {
        Log.i("AppUtils", "showRate " + activity.getClass().getSimpleName());
    }
}
