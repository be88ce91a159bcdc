/*
 * Renders a background by repeating its asset image across a new square bitmap sized for the
 * screen class. The caller owns the returned bitmap.
 */
package com.syneno.collagemaker1.resource;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.syneno.collagemaker1.activity.SysConfig;
import com.socks.library.KLog;

import mobi.alriro.lib.bitmap.BitmapUtil;

/**
 * 平铺图资源
 */
public class BgMagImageRes extends BgImageRes {

	public BgMagImageRes() {
		super();
	}

	@Override
	public Bitmap getLocalImageBitmap() {
		KLog.e();
		// The result is 600x600 on small screens and 800x800 otherwise.
		int w = SysConfig.isMinScreen() ? 600 : 800;
		int h = SysConfig.isMinScreen() ? 600 : 800;
		Bitmap map = BitmapUtil.getImageFromAssetsFile(getResources(),
				imageFileName);
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Paint paint = new Paint();
		// If the asset fails to decode, no shader is set and drawPaint fills with Paint's default
		// opaque black.
		if (map != null && !map.isRecycled()) {
			BitmapShader shader = new BitmapShader(map, Shader.TileMode.REPEAT,
					Shader.TileMode.REPEAT);
			paint.setShader(shader);
		}
		paint.setAntiAlias(true);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawPaint(paint);
		// The shader is cleared before the source is recycled, so the paint no longer refers to
		// that bitmap.
		paint.setShader(null);
		if (map != null && !map.isRecycled()) {
			map.recycle();
		}
		return bitmap;
	}
}
