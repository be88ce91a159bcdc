package mobi.alriro.lib.sysutillib;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.webkit.WebView;

public class SysInfoUtil {

	/** True when the active network is connected. */
	public static boolean isConnectingToInternet(Context context) {
		if (context == null) {
			return false;
		}
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * True when web content (e.g. an ad banner) may fail to open: no WebView package is set, or
	 * it is disabled.
	 */
	public static boolean isWebViewMayNotOpen(Context context) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
			return false;
		}
		try {
			PackageInfo info = WebView.getCurrentWebViewPackage();
			return info == null || info.applicationInfo == null || !info.applicationInfo.enabled;
		} catch (Throwable e) {
			return true;
		}
	}
}
