package mobi.alriro.lib.io;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * JPEG files kept by name in the app's cache folder (<cache dir>/bitmap_io_cache). The calls are
 * static, so the folder is found through the running application.
 */
public class BitmapIoCache {

	private static File dir;

	private static synchronized File getDir() {
		if (dir == null) {
			File base = null;
			Context app = currentApplication();
			if (app != null) {
				base = app.getCacheDir();
			}
			if (base == null) {
				base = new File(System.getProperty("java.io.tmpdir"));
			}
			dir = new File(base, "bitmap_io_cache");
		}
		if (!dir.isDirectory()) {
			dir.mkdirs();
		}
		return dir;
	}

	private static Context currentApplication() {
		try {
			return (Context) Class.forName("android.app.ActivityThread")
					.getMethod("currentApplication").invoke(null);
		} catch (Exception e) {
			return null;
		}
	}

	/** Stores bitmap as JPEG under name, replacing an older one; a null or recycled bitmap stores nothing. */
	public static boolean putJPG(String name, Bitmap bitmap) {
		if (name == null || bitmap == null || bitmap.isRecycled()) {
			return false;
		}
		File file = new File(getDir(), name);
		try {
			OutputStream out = new FileOutputStream(file);
			try {
				return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			} finally {
				out.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			file.delete();
			return false;
		}
	}

	/** The bitmap stored under name, or null when there is none. */
	public static Bitmap getBitmap(String name) {
		if (name == null) {
			return null;
		}
		File file = new File(getDir(), name);
		if (!file.isFile()) {
			return null;
		}
		return BitmapFactory.decodeFile(file.getAbsolutePath());
	}

	public static void remove(String name) {
		if (name != null) {
			new File(getDir(), name).delete();
		}
	}
}
