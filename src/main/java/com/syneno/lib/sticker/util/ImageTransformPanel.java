/*
 * Draws a selection frame through the current sticker's four mapped corners, so the frame follows
 * the sticker's scale and rotation. It also hit-tests the delete button at the top-right corner.
 * The sticker renderer sets the sprite on selection and asks isOnButton first on each touch-down.
 */
package com.syneno.lib.sticker.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import com.syneno.lib.sticker.core.StickerRenderable;

/**
 * Draws the frame around the current sticker (the sprite) and its delete button, a red disc with
 * a white cross on the sticker's top-right corner.
 */
public class ImageTransformPanel {
    private Context mContext;
    private StickerRenderable sprite;
    /**
     * Kept apart from sprite so the frame can be hidden while a sprite stays set. setSprite resets
     * it.
     */
    protected boolean isVisible = false;
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint buttonPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint crossPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Radius in pixels, 12dp: 24px at density 2.
     */
    private final float buttonRadius;

    public ImageTransformPanel(Context context) {
        mContext = context;
        float density = context.getResources().getDisplayMetrics().density;
        buttonRadius = 12 * density;
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(1.5f * density);
        framePaint.setColor(Color.WHITE);
        buttonPaint.setColor(0xFFE53935);
        crossPaint.setColor(Color.WHITE);
        crossPaint.setStrokeWidth(2 * density);
    }

    public void draw(Canvas canvas) {
        if (sprite == null || !isVisible) {
            return;
        }
        float[] p = sprite.getCorners();
        Path frame = new Path();
        frame.moveTo(p[0], p[1]);
        frame.lineTo(p[2], p[3]);
        frame.lineTo(p[4], p[5]);
        frame.lineTo(p[6], p[7]);
        frame.close();
        canvas.drawPath(frame, framePaint);
        // The button sits on the mapped top-right corner (p[2], p[3]). The cross arms reach 0.45
        // of the radius from the centre, which is 10.8px for a 24px radius.
        float cx = p[2], cy = p[3], d = buttonRadius * 0.45f;
        canvas.drawCircle(cx, cy, buttonRadius, buttonPaint);
        canvas.drawLine(cx - d, cy - d, cx + d, cy + d, crossPaint);
        canvas.drawLine(cx - d, cy + d, cx + d, cy - d, crossPaint);
    }

    /** Whether (x, y) lies on the delete button of a shown sprite (with a little extra margin). */
    public boolean isOnButton(float x, float y) {
        if (sprite == null || !isVisible) {
            return false;
        }
        float[] p = sprite.getCorners();
        // The touch target is 1.5 times the drawn radius. At density 2, touches within 36px of the
        // corner hit the button.
        return Math.hypot(x - p[2], y - p[3]) <= buttonRadius * 1.5f;
    }

    public StickerRenderable getSprite() {
        return sprite;
    }

    public void setSprite(StickerRenderable sprite) {
        this.sprite = sprite;
        // A null sprite hides the frame and the button.
        isVisible = sprite != null;
    }

    public void setVisible(boolean visible) {
        isVisible = visible;
    }

    public Context getmContext() {
        return mContext;
    }
}
