package mobi.alriro.lib.bitmap;

import android.graphics.Bitmap;

/** Receives a decoded bitmap on the main thread; the bitmap is null when decoding failed. */
public interface OnBitmapCropListener {
	void onBitmapCropFinish(Bitmap bmp);
}
