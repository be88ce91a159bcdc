/*
 * Builds share tag strings on first use, one from a string resource, and keeps them in public
 * static fields that all callers share.
 */
package mobi.alriro.lib.bitmap.output.share;

import android.app.Activity;
import android.content.Context;

import mobi.alriro.lib.sysutillib.R;

public class ShareTag {

	public static String Charming;

	public static String CollageQuickTag;

	public static void initTag(Context context) {
		Charming = "@example_user";

		String tag_made_with = context.getResources().getString(
				R.string.tag_made_with);

		CollageQuickTag = "("+tag_made_with + "#fotocollager "+")";
	}

	public static String getDefaultTag(Activity activity) {
		activity.getPackageName();
		// A null Charming means initTag has not run yet, so later calls skip the resource lookup.
		if (Charming == null) {
			initTag(activity);
		}

		return "";
	}
}
