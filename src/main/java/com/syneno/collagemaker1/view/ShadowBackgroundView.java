package com.syneno.collagemaker1.view;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import mobi.alriro.newsticker.collagelib.CollageConfig;
import mobi.alriro.newsticker.collagelib.core.ImageLayout;
import mobi.alriro.newsticker.collagelib.create.LayoutPuzzle;

/**
 * Draws a soft shadow behind each cell of a puzzle. The puzzle fills the view less its padding,
 * as the collage does above it; each shadow follows its cell's photo outline (rect, rounded rect
 * or path), set in by the path stroke width.
 */
public class ShadowBackgroundView extends View {

    private LayoutPuzzle puzzle;
    private float layoutRound;
    /** the cells' padding, layout units */
    private float pathStrokeWidth;
    private final Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ShadowBackgroundView(Context context) {
        super(context);
        shadowPaint.setColor(0x80000000);
    }

    public ShadowBackgroundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        shadowPaint.setColor(0x80000000);
    }

    public void setPuzzle(LayoutPuzzle puzzle) {
        this.puzzle = puzzle;
        invalidate();
    }

    /** The blur needs a software layer. */
    public void disableHardwareRendering(View view) {
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    public void setLayoutRound(float round) {
        this.layoutRound = round;
        invalidate();
    }

    public void setPathStrokeWidth(float width) {
        this.pathStrokeWidth = width;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        RectF content = new RectF(getPaddingLeft(), getPaddingTop(),
                getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        drawShadows(canvas, content, pathStrokeWidth);
    }

    /**
     * Draws the shadows into the export: the collage of collageW x collageH px fills outW x outH,
     * scaled by scaleX, scaleY about the centre; padding is the cells' padding in layout units.
     */
    public void drawInBitmap(Canvas canvas, float scaleX, float scaleY, float padding, int outW, int outH, int collageW, int collageH) {
        canvas.save();
        canvas.scale(scaleX, scaleY, outW / 2f, outH / 2f);
        drawShadows(canvas, new RectF(0, 0, outW, outH), padding);
        canvas.restore();
    }

    private void drawShadows(Canvas canvas, RectF content, float strokeUnits) {
        if (puzzle == null || puzzle.getWidth() <= 0 || puzzle.getHeight() <= 0
                || content.width() <= 0 || content.height() <= 0) {
            return;
        }
        float sx = content.width() / puzzle.getWidth();
        float sy = content.height() / puzzle.getHeight();
        float inset = CollageConfig.getSingleton().layout2screen(strokeUnits);
        float radius = Math.max(2f, content.width() / 60f);
        shadowPaint.setMaskFilter(new BlurMaskFilter(radius, BlurMaskFilter.Blur.NORMAL));
        RectF rect = new RectF();
        for (ImageLayout layout : puzzle.getImageLayouts()) {
            layout.getLocationRect(rect);
            RectF inner = new RectF(content.left + (rect.left + inset) * sx, content.top + (rect.top + inset) * sy,
                    content.left + (rect.right - inset) * sx, content.top + (rect.bottom - inset) * sy);
            if (inner.width() <= 0 || inner.height() <= 0) {
                continue;
            }
            inner.offset(0, radius / 3f);
            canvas.drawPath(layout.getShapePath(inner, layoutRound), shadowPaint);
        }
    }
}
