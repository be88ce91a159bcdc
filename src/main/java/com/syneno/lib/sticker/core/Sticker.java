package com.syneno.lib.sticker.core;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

/**
 * A bitmap drawn on the sticker canvas. Its size is the bitmap's size; maxStickerSize bounds how
 * large the canvas lets a user scale it on screen.
 */
public class Sticker {
    protected Bitmap bitmap;
    protected int maxStickerSize;

    public Sticker(int maxStickerSize) {
        this.maxStickerSize = maxStickerSize;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public int getWidth() {
        Bitmap bm = getBitmap();
        return bm == null ? 0 : bm.getWidth();
    }

    public int getHeight() {
        Bitmap bm = getBitmap();
        return bm == null ? 0 : bm.getHeight();
    }

    public int getMaxStickerSize() {
        return maxStickerSize;
    }

    /**
     * Draws the bitmap under the matrix. A missing or recycled bitmap draws nothing: the editor
     * recycles a sticker's bitmap just before removing it.
     */
    public void drawInCanvas(Canvas canvas, Matrix matrix, Paint paint) {
        Bitmap bm = getBitmap();
        if (bm != null && !bm.isRecycled()) {
            canvas.drawBitmap(bm, matrix, paint);
        }
    }
}
