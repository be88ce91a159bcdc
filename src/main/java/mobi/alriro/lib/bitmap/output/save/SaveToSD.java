/*
 * Saves a bitmap into a SaveDIR folder and reports the result through SaveDoneListener.
 */
package mobi.alriro.lib.bitmap.output.save;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class SaveToSD {

	/**
	 * Writes bitmap as a new file (named by the current time) into dir, creating the folder, then
	 * calls listener.onSaveDone(path, file Uri) or onSavingException, synchronously on the
	 * caller's thread.
	 */
	public static void saveImage(Context context, Bitmap bitmap, SaveDIR dir, Bitmap.CompressFormat format,
			SaveDoneListener listener) {
		File file;
		try {
			// A missing bitmap becomes an exception, so it reaches onSavingException like any
			// other failure.
			if (bitmap == null || bitmap.isRecycled()) {
				throw new IOException("no bitmap to save");
			}
			File folder = dir.getDir();
			if (!folder.isDirectory() && !folder.mkdirs()) {
				throw new IOException("cannot create " + folder);
			}
			// Only PNG and JPEG are named as such; every other format gets .webp.
			String ext = format == Bitmap.CompressFormat.PNG ? ".png"
					: format == Bitmap.CompressFormat.JPEG ? ".jpg" : ".webp";
			file = new File(folder, System.currentTimeMillis() + ext);
			// When the name is taken, a suffix _1, _2 and so on is added, with a fresh time on
			// each try.
			for (int i = 1; file.exists(); i++) {
				file = new File(folder, System.currentTimeMillis() + "_" + i + ext);
			}
			OutputStream out = new FileOutputStream(file);
			try {
				// Quality 100; a false return becomes an exception, and the finally block still
				// closes the stream.
				if (!bitmap.compress(format, 100, out)) {
					throw new IOException("cannot encode " + file);
				}
			} finally {
				out.close();
			}
		} catch (Exception e) {
			if (listener != null) {
				listener.onSavingException(e);
			}
			return;
		}
		// This runs outside the try, so an exception thrown by onSaveDone is not reported as a
		// saving failure.
		if (listener != null) {
			listener.onSaveDone(file.getAbsolutePath(), Uri.fromFile(file));
		}
	}
}
