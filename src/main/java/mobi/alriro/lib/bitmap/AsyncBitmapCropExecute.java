package mobi.alriro.lib.bitmap;

import android.content.Context;
import android.net.Uri;

public class AsyncBitmapCropExecute {

	/** Decodes uri to about maxSide off the main thread; the listener runs on the main thread. */
	public static void asyncBitmapCrop(Context context, Uri uri, int maxSide, OnBitmapCropListener listener) {
		AsyncBitmapCrop23 crop = new AsyncBitmapCrop23();
		crop.setData(context, uri, maxSide);
		crop.setOnBitmapCropListener(listener);
		crop.execute();
	}
}
