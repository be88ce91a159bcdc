package mobi.alriro.lib.sysutillib;

import android.content.Context;
import android.util.DisplayMetrics;

/** Screen size and dp conversion. */
public class ScreenInfoUtil {

	private static DisplayMetrics metrics(Context context) {
		return context.getResources().getDisplayMetrics();
	}

	/** Screen width in pixels. */
	public static int screenWidth(Context context) {
		return metrics(context).widthPixels;
	}

	/** Screen height in pixels. */
	public static int screenHeight(Context context) {
		return metrics(context).heightPixels;
	}

	/** Screen width in dp. */
	public static int screenWidthDp(Context context) {
		DisplayMetrics dm = metrics(context);
		return (int) (dm.widthPixels / dm.density + 0.5f);
	}

	/** dp to pixels, rounded. */
	public static int dip2px(Context context, float dpValue) {
		return (int) (dpValue * metrics(context).density + 0.5f);
	}
}
