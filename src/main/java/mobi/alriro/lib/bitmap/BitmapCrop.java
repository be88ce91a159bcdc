package mobi.alriro.lib.bitmap;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class BitmapCrop {

	/**
	 * Decodes the image behind uri (content:, file: or a plain path) so that its longer side is at
	 * most maxSide pixels: sampled by a power of two while decoding, then scaled down the rest of
	 * the way. Returns null when uri is null or the image cannot be read.
	 */
	public static Bitmap CropItemImage(Context context, Uri uri, int maxSide) {
		if (context == null || uri == null) {
			return null;
		}
		try {
			BitmapFactory.Options bounds = new BitmapFactory.Options();
			bounds.inJustDecodeBounds = true;
			decode(context, uri, bounds);
			int w = bounds.outWidth;
			int h = bounds.outHeight;
			if (w <= 0 || h <= 0) {
				return null;
			}
			int longSide = Math.max(w, h);
			int sample = 1;
			if (maxSide > 0) {
				while (longSide / (sample * 2) >= maxSide) {
					sample *= 2;
				}
			}
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = sample;
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;
			Bitmap bitmap = decode(context, uri, options);
			if (bitmap == null || maxSide <= 0) {
				return bitmap;
			}
			int decodedLong = Math.max(bitmap.getWidth(), bitmap.getHeight());
			if (decodedLong <= maxSide) {
				return bitmap;
			}
			float scale = (float) maxSide / decodedLong;
			int nw = Math.max(1, Math.round(bitmap.getWidth() * scale));
			int nh = Math.max(1, Math.round(bitmap.getHeight() * scale));
			Bitmap scaled = Bitmap.createScaledBitmap(bitmap, nw, nh, true);
			if (scaled != bitmap) {
				bitmap.recycle();
			}
			return scaled;
		} catch (Exception e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
		return null;
	}

	private static Bitmap decode(Context context, Uri uri, BitmapFactory.Options options) throws IOException {
		InputStream is;
		if (uri.getScheme() == null || ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
			is = new FileInputStream(new File(uri.getPath()));
		} else {
			is = context.getContentResolver().openInputStream(uri);
		}
		if (is == null) {
			return null;
		}
		try {
			return BitmapFactory.decodeStream(is, null, options);
		} finally {
			is.close();
		}
	}

	/**
	 * Scales the bitmap to cover width x height and cuts out the centre, as a new bitmap (the
	 * source is left alone). Null or recycled input gives null.
	 */
	public static Bitmap cropCenterScaleBitmap(Bitmap bitmap, int width, int height) {
		if (bitmap == null || bitmap.isRecycled() || width <= 0 || height <= 0) {
			return null;
		}
		int bw = bitmap.getWidth();
		int bh = bitmap.getHeight();
		float scale = Math.max((float) width / bw, (float) height / bh);
		// Source rectangle that, scaled by scale, fills the target exactly.
		int srcW = Math.min(bw, Math.round(width / scale));
		int srcH = Math.min(bh, Math.round(height / scale));
		int left = (bw - srcW) / 2;
		int top = (bh - srcH) / 2;
		Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		canvas.drawBitmap(bitmap, new Rect(left, top, left + srcW, top + srcH), new Rect(0, 0, width, height), paint);
		return result;
	}
}
