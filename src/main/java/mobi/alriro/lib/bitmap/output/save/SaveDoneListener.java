/*
 * Reports a save's result: the file's path and Uri, or the exception.
 */
package mobi.alriro.lib.bitmap.output.save;

import android.net.Uri;

public interface SaveDoneListener {
	void onSaveDone(String path, Uri uri);

	void onSavingException(Exception e);
}
