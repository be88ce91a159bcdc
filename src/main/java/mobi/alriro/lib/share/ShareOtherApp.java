/*
 * Checks whether Instagram is installed by asking the package manager for its package info.
 */
package mobi.alriro.lib.share;

import android.content.Context;
import android.content.pm.PackageManager;

import mobi.alriro.lib.packages.OtherAppPackages;

public class ShareOtherApp {

	/** True when Instagram is installed. */
	public static boolean isInstagramInstall(Context context) {
		return isInstall(context, OtherAppPackages.instagramPackage);
	}

	private static boolean isInstall(Context context, String packageName) {
		try {
			// NameNotFoundException means the package is absent; context must not be null.
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
