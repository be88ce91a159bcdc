package mobi.alriro.lib.bitmap.multi;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.lib.bitmap.BitmapCrop;

/**
 * Decodes several images one after another on a worker thread. The listener is called on the main
 * thread: start first, then success with the bitmaps in the order of the URIs (an entry is null
 * when that image could not be read), or fail when none could be read or an error occurred.
 */
public class AsyncMultiBitmapsCrop {

	public interface OnMultiBitmapCropListener {
		void onMultiBitmapCropStart();

		void onMultiBitmapCropSuccess(List<Bitmap> bmps);

		void onMultiBitmapCropFail();
	}

	private final Context context;
	private final List<Uri> uris;
	private final int maxSide;
	private OnMultiBitmapCropListener listener;

	public AsyncMultiBitmapsCrop(Context context, List<Uri> uris, int maxSide) {
		this.context = context;
		this.uris = uris == null ? new ArrayList<Uri>() : new ArrayList<Uri>(uris);
		this.maxSide = maxSide;
	}

	public void setOnMultiBitmapCropListener(OnMultiBitmapCropListener listener) {
		this.listener = listener;
	}

	public void execute() {
		final OnMultiBitmapCropListener l = listener;
		final Handler main = new Handler(Looper.getMainLooper());
		main.post(new Runnable() {
			@Override
			public void run() {
				if (l != null) {
					l.onMultiBitmapCropStart();
				}
			}
		});
		new Thread(new Runnable() {
			@Override
			public void run() {
				final List<Bitmap> bitmaps = new ArrayList<Bitmap>();
				boolean any = false;
				try {
					for (Uri uri : uris) {
						Bitmap bitmap = BitmapCrop.CropItemImage(context, uri, maxSide);
						any |= bitmap != null;
						bitmaps.add(bitmap);
					}
				} catch (Throwable e) {
					e.printStackTrace();
					any = false;
				}
				final boolean ok = any;
				main.post(new Runnable() {
					@Override
					public void run() {
						if (l == null) {
							return;
						}
						if (ok) {
							l.onMultiBitmapCropSuccess(bitmaps);
						} else {
							l.onMultiBitmapCropFail();
						}
					}
				});
			}
		}).start();
	}

	/** Shorthand for new + setOnMultiBitmapCropListener + execute. */
	public static void AsyncMultiBitmapCropExecute(Context context, List<Uri> uris, int maxSide,
			OnMultiBitmapCropListener listener) {
		AsyncMultiBitmapsCrop crop = new AsyncMultiBitmapsCrop(context, uris, maxSide);
		crop.setOnMultiBitmapCropListener(listener);
		crop.execute();
	}
}
