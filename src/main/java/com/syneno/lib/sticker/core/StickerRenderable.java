package com.syneno.lib.sticker.core;

import android.graphics.Matrix;

/**
 * A sticker placed on the canvas. Its screen matrix is built from three parts: the scale and the
 * rotation, both about the sticker's centre, then the pan. The pan keeps the centre in place when
 * the sticker's bitmap changes size (an edited text sticker).
 */
public class StickerRenderable {
    private Sticker sticker;
    private Matrix rotateTrans;
    private Matrix panTrans;
    private Matrix scaleTrans;
    private int width;
    private int height;
    private final Matrix matrix = new Matrix();

    public StickerRenderable(Sticker sticker, Matrix rotateTrans, Matrix panTrans, Matrix scaleTrans) {
        this.sticker = sticker;
        this.rotateTrans = rotateTrans != null ? rotateTrans : new Matrix();
        this.panTrans = panTrans != null ? panTrans : new Matrix();
        this.scaleTrans = scaleTrans != null ? scaleTrans : new Matrix();
        this.width = sticker.getWidth();
        this.height = sticker.getHeight();
    }

    public Sticker getSticker() {
        return sticker;
    }

    /** The matrix mapping the sticker's bitmap onto the canvas. */
    public Matrix getMatrix() {
        if (width != sticker.getWidth() || height != sticker.getHeight()) {
            resize(sticker.getWidth(), sticker.getHeight());
        }
        matrix.setTranslate(-width / 2f, -height / 2f);
        matrix.postConcat(scaleTrans);
        matrix.postConcat(rotateTrans);
        matrix.postTranslate(width / 2f, height / 2f);
        matrix.postConcat(panTrans);
        return matrix;
    }

    /** Takes a new bitmap size, keeping the sticker's centre where it is on the canvas. */
    public void resize(int newWidth, int newHeight) {
        panTrans.postTranslate((width - newWidth) / 2f, (height - newHeight) / 2f);
        width = newWidth;
        height = newHeight;
    }

    /** The four corners on the canvas: top-left, top-right, bottom-right, bottom-left. */
    public float[] getCorners() {
        float[] pts = {0, 0, width, 0, width, height, 0, height};
        getMatrix().mapPoints(pts);
        return pts;
    }

    public boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        if (!getMatrix().invert(inverse)) {
            return false;
        }
        float[] pt = {x, y};
        inverse.mapPoints(pt);
        return pt[0] >= 0 && pt[0] <= width && pt[1] >= 0 && pt[1] <= height;
    }

    public void translate(float dx, float dy) {
        panTrans.postTranslate(dx, dy);
    }

    /**
     * Scales by factor and turns by degrees about the centre. Growing past the sticker's
     * maxStickerSize (its longer side on screen) is not applied; shrinking always is.
     */
    public void scaleAndRotate(float factor, float degrees) {
        float[] pts = getCorners();
        float side = Math.max(distance(pts[0], pts[1], pts[2], pts[3]), distance(pts[2], pts[3], pts[4], pts[5]));
        int max = sticker.getMaxStickerSize();
        if (factor > 0 && !(factor > 1 && max > 0 && side * factor > max)) {
            scaleTrans.postScale(factor, factor);
        }
        rotateTrans.postRotate(degrees);
    }

    private static float distance(float x1, float y1, float x2, float y2) {
        return (float) Math.hypot(x2 - x1, y2 - y1);
    }
}
