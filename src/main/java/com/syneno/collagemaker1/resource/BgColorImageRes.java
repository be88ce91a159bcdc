package com.syneno.collagemaker1.resource;

import android.graphics.Bitmap;

/**
 * 纯色背景资源: a background of one solid colour. It has no file; its icon and its image are
 * bitmaps filled with the colour.
 */
public class BgColorImageRes extends BgImageRes {

	/** Side of the square colour bitmaps; the background view stretches them (fitXY). */
	private static final int SIZE = 100;

	private int color;

	public BgColorImageRes() {
		super();
	}

	public void setColor(int color) {
		this.color = color;
	}

	@Override
	public Bitmap getLocalImageBitmap() {
		return createColorBitmap();
	}

	@Override
	public Bitmap getIconBitmap() {
		return createColorBitmap();
	}

	private Bitmap createColorBitmap() {
		Bitmap bitmap = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		return bitmap;
	}
}
