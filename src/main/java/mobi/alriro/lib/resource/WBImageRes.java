package mobi.alriro.lib.resource;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import mobi.alriro.lib.bitmap.BitmapUtil;

/** A resource with a full-size image besides its icon. */
public class WBImageRes extends WBRes {

	protected String imageFileName;
	protected LocationType imageType;

	public WBImageRes() {
		super();
	}

	public String getImageFileName() {
		return imageFileName;
	}

	public void setImageFileName(String imageFileName) {
		this.imageFileName = imageFileName;
	}

	public LocationType getImageType() {
		return imageType;
	}

	public void setImageType(LocationType imageType) {
		this.imageType = imageType;
	}

	/**
	 * Decodes the image by imageType: ASSERT from the asset imageFileName, CACHE and ONLINE from
	 * the file imageFileName. Other and unset types, and failures, give null.
	 */
	public Bitmap getLocalImageBitmap() {
		if (imageType == null || imageFileName == null) {
			return null;
		}
		switch (imageType) {
			case ASSERT:
				return BitmapUtil.getImageFromAssetsFile(getResources(), imageFileName);
			case CACHE:
			case ONLINE:
				return BitmapFactory.decodeFile(imageFileName);
			default:
				return null;
		}
	}
}
