package mobi.alriro.lib.bitmap.output.save;

import android.os.Environment;

import java.io.File;

/** Folders on external storage that SaveToSD writes into. */
public enum SaveDIR {
	/**
	 * The app's own folder, <external storage>/camerahd/diysticker: the folder the DIY sticker page
	 * scans (StickerAssetsManager, with AppPackages.getAppName of the app's package).
	 */
	APPDIR("camerahd/diysticker"),
	/** Saved collages, <external storage>/camerahd: beside the DIY folder, not scanned by the sticker page. */
	SAVEDIR("camerahd");

	private final String relativePath;

	SaveDIR(String relativePath) {
		this.relativePath = relativePath;
	}

	public File getDir() {
		return new File(Environment.getExternalStorageDirectory(), relativePath);
	}
}
