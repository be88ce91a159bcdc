package mobi.alriro.lib.resource;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import mobi.alriro.lib.bitmap.BitmapUtil;

/**
 * Base of every resource item (background, filter, sticker...): a name, an icon found by its
 * location type, and an optional label.
 */
public class WBRes {

	/** Where a file name or id points: assets, a drawable resource, a filter-made image, or a file. */
	public enum LocationType {
		ASSERT, RES, FILTERED, CACHE, ONLINE
	}

	protected Context context;
	protected String name;
	protected String iconFileName;
	protected int iconID;
	protected LocationType iconType;
	protected String showText;
	protected boolean isShowText;
	protected int textColor;

	public void setContext(Context context) {
		this.context = context;
	}

	public Context getContext() {
		return context;
	}

	public Resources getResources() {
		return context == null ? null : context.getResources();
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIconFileName() {
		return iconFileName;
	}

	public void setIconFileName(String iconFileName) {
		this.iconFileName = iconFileName;
	}

	public int getIconID() {
		return iconID;
	}

	public void setIconID(int iconID) {
		this.iconID = iconID;
	}

	public LocationType getIconType() {
		return iconType;
	}

	public void setIconType(LocationType iconType) {
		this.iconType = iconType;
	}

	/**
	 * Decodes the icon by iconType: ASSERT from the asset iconFileName, RES from the drawable
	 * iconID, CACHE and ONLINE from the file iconFileName. FILTERED (made by subclasses) and
	 * unset types give null, as does any failure.
	 */
	public Bitmap getIconBitmap() {
		if (iconType == null) {
			return null;
		}
		switch (iconType) {
			case ASSERT:
				return BitmapUtil.getImageFromAssetsFile(getResources(), iconFileName);
			case RES:
				return BitmapUtil.getImageFromResourceFile(getResources(), iconID);
			case CACHE:
			case ONLINE:
				return iconFileName == null ? null : BitmapFactory.decodeFile(iconFileName);
			default:
				return null;
		}
	}

	/** Hands getIconBitmap() to the listener; subclasses may make the icon later. */
	public void getAsyncIconBitmap(WBAsyncPostIconListener listener) {
		if (listener != null) {
			listener.postIcon(getIconBitmap());
		}
	}

	public String getShowText() {
		return showText;
	}

	public void setShowText(String showText) {
		this.showText = showText;
	}

	public boolean getIsShowText() {
		return isShowText;
	}

	public void setIsShowText(boolean isShowText) {
		this.isShowText = isShowText;
	}

	public int getTextColor() {
		return textColor;
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}
}
