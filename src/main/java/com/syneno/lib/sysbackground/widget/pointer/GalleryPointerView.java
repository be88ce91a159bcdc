/*
 * Draws one filled triangle centred horizontally in the view, sized from a gallery item's size
 * given in dp. Until setPointerItemSize gives a positive width, onDraw draws nothing. Each setter
 * stores its value and calls invalidate, so the next draw uses it.
 */
package com.syneno.lib.sysbackground.widget.pointer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * A small triangle over a gallery's centre item: above the item pointing down when the gallery
 * lies at the bottom (pointToBottom), below it pointing up otherwise.
 */
public class GalleryPointerView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int itemWidth;
    private int itemHeight;
    private boolean pointToBottom;

    public GalleryPointerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
    }

    /** The gallery item's size, in dp. */
    public void setPointerItemSize(int itemWidth, int itemHeight) {
        float density = getResources().getDisplayMetrics().density;
        // Converts dp to pixels and rounds by adding 0.5 before the cast: 48 dp at density 1.5
        // gives 72.5, which becomes 72.
        this.itemWidth = (int) (itemWidth * density + 0.5f);
        this.itemHeight = (int) (itemHeight * density + 0.5f);
        invalidate();
    }

    public void setPointToBottom(boolean pointToBottom) {
        this.pointToBottom = pointToBottom;
        invalidate();
    }

    public void setTriangleColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Skips drawing while no item width has been set, or when it rounded to zero.
        if (itemWidth <= 0) {
            return;
        }
        float cx = getWidth() / 2f;
        // The base is a third of the item width and the height is half of that: a 72 px item gives
        // a base 24 px wide and 12 px tall.
        float half = itemWidth / 6f;
        Path path = new Path();
        if (pointToBottom) {
            // The tip sits itemHeight above the view's bottom edge and the base lies above it, so
            // the triangle points down.
            float tip = getHeight() - itemHeight;
            path.moveTo(cx - half, tip - half);
            path.lineTo(cx + half, tip - half);
            path.lineTo(cx, tip);
        } else {
            // The tip sits itemHeight below the top edge and the base lies below it, so the
            // triangle points up.
            float tip = itemHeight;
            path.moveTo(cx - half, tip + half);
            path.lineTo(cx + half, tip + half);
            path.lineTo(cx, tip);
        }
        path.close();
        canvas.drawPath(path, paint);
    }
}
