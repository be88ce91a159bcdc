package mobi.alriro.lib.swap;

import android.graphics.Bitmap;

/** Hands a bitmap from one screen to the next (too large for an Intent extra). */
public class SwapBitmap {
	public static Bitmap swapIn;
}
