package mobi.alriro.lib.resource;

import android.graphics.Bitmap;

/** Receives an icon produced by WBRes.getAsyncIconBitmap. */
public interface WBAsyncPostIconListener {
	void postIcon(Bitmap icon);
}
