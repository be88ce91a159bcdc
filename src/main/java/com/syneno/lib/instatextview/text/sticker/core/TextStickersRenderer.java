/*
 * Sticker renderer that paints the whole canvas opaque black and then runs the inherited sticker
 * drawing on top; touch events pass straight to the superclass.
 */
package com.syneno.lib.instatextview.text.sticker.core;

import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;

import com.syneno.lib.sticker.view.StickersRenderer;

public class TextStickersRenderer extends StickersRenderer {

	public TextStickersRenderer() {

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	@Override
	public void drawFrame(Canvas canvas) {
		// The fill must come before the superclass call, or it would paint over the stickers.
		canvas.drawColor(Color.BLACK);
		super.drawFrame(canvas);
	}

}
