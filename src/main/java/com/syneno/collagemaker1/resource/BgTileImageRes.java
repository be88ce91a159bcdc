/*
 * Builds a tiled background by repeating the asset image over a fresh square bitmap whose size
 * depends on the screen class, then frees the decoded source.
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
public class BgTileImageRes extends BgImageRes {

	public BgTileImageRes() {
		super();
	}

	@Override
	public Bitmap getLocalImageBitmap() {
		KLog.e();
		// The side is 600 pixels when SysConfig reports a small screen, else 800.
		int w = SysConfig.isMinScreen() ? 600 : 800;
		int h = SysConfig.isMinScreen() ? 600 : 800;
		Bitmap map = BitmapUtil.getImageFromAssetsFile(getResources(),
				imageFileName);
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Paint paint = new Paint();
		// When decoding fails, the canvas is still filled, with the paint's default black, so
		// callers never get null.
		if (map != null && !map.isRecycled()) {
			BitmapShader shader = new BitmapShader(map, Shader.TileMode.REPEAT,
					Shader.TileMode.REPEAT);
			paint.setShader(shader);
		}
		paint.setAntiAlias(true);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawPaint(paint);
		paint.setShader(null);
		// The source is recycled only after drawing and after the shader is cleared. The returned
		// bitmap is independent of it.
		if (map != null && !map.isRecycled()) {
			map.recycle();
		}
		return bitmap;
	}
}
