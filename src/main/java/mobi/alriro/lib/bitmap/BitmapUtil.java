package mobi.alriro.lib.bitmap;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import java.io.InputStream;

public class BitmapUtil {

	/** Decodes an asset at full size; null when it is missing or not an image. */
	public static Bitmap getImageFromAssetsFile(Resources res, String fileName) {
		return getImageFromAssetsFile(res, fileName, 1);
	}

	/** Decodes an asset with inSampleSize sampleSize (2 halves each side); null on failure. */
	public static Bitmap getImageFromAssetsFile(Resources res, String fileName, int sampleSize) {
		if (res == null || fileName == null) {
			return null;
		}
		Bitmap image = null;
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		options.inSampleSize = sampleSize < 1 ? 1 : sampleSize;
		try {
			InputStream is = res.getAssets().open(fileName);
			image = BitmapFactory.decodeStream(is, null, options);
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return image;
	}

	/** Decodes a drawable resource; null when it is not a bitmap. */
	public static Bitmap getImageFromResourceFile(Resources res, int resId) {
		if (res == null) {
			return null;
		}
		try {
			return BitmapFactory.decodeResource(res, resId);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Clears the view's image and recycles its bitmap. Accepts null. Returns true when a bitmap
	 * was recycled.
	 */
	public static boolean RecycleImageView(ImageView imageView) {
		if (imageView == null) {
			return false;
		}
		Drawable drawable = imageView.getDrawable();
		imageView.setImageDrawable(null);
		if (drawable instanceof BitmapDrawable) {
			Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
				return true;
			}
		}
		return false;
	}

	/** Mirrors top to bottom; recycles the source when recycle is true. Null gives null. */
	public static Bitmap FlipVertical(Bitmap bitmap, boolean recycle) {
		return flip(bitmap, 1f, -1f, recycle);
	}

	/** Mirrors left to right; recycles the source when recycle is true. Null gives null. */
	public static Bitmap FlipHorizontal(Bitmap bitmap, boolean recycle) {
		return flip(bitmap, -1f, 1f, recycle);
	}

	private static Bitmap flip(Bitmap bitmap, float sx, float sy, boolean recycle) {
		if (bitmap == null || bitmap.isRecycled()) {
			return null;
		}
		Matrix matrix = new Matrix();
		matrix.postScale(sx, sy);
		Bitmap result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		if (recycle && result != bitmap) {
			bitmap.recycle();
		}
		return result;
	}
}
