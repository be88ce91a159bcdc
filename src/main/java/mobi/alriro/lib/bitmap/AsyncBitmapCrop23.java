/*
 * Runs one image decode on a shared background pool and posts the bitmap, or null, to the main
 * thread. Callers call setData, and optionally setOnBitmapCropListener, before execute.
 */
package mobi.alriro.lib.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Decodes one image off the main thread (through BitmapCrop.CropItemImage) and hands the result,
 * possibly null, to the listener on the main thread.
 */
public class AsyncBitmapCrop23 {

	/**
	 * Shared by all instances, so at most two decodes run at once and later ones queue.
	 */
	static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(2);
	static final Handler MAIN = new Handler(Looper.getMainLooper());

	private Context context;
	private Uri uri;
	private int maxSide;
	private OnBitmapCropListener listener;

	public void setData(Context context, Uri uri, int maxSide) {
		this.context = context;
		this.uri = uri;
		this.maxSide = maxSide;
	}

	public void setOnBitmapCropListener(OnBitmapCropListener listener) {
		this.listener = listener;
	}

	public void execute() {
		// Copied into locals so that setData or listener changes after execute do not affect the
		// queued task.
		final Context ctx = context;
		final Uri u = uri;
		final int size = maxSide;
		final OnBitmapCropListener l = listener;
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = BitmapCrop.CropItemImage(ctx, u, size);
				MAIN.post(new Runnable() {
					@Override
					public void run() {
						// With no listener, the decoded bitmap is dropped.
						if (l != null) {
							l.onBitmapCropFinish(bitmap);
						}
					}
				});
			}
		});
	}
}
