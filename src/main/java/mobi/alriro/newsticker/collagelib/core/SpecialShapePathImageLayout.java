/*
 * Clips a collage cell to a polygon. getShapePath scales the stored fractional points into the
 * inner rect and joins them with straight lines into a closed path. An oval cell, or one with
 * fewer than six values, uses the parent class's shape instead.
 */
package mobi.alriro.newsticker.collagelib.core;

import android.content.Context;
import android.graphics.Path;
import android.graphics.RectF;

import mobi.alriro.newsticker.collagelib.ImageExtras;

/**
 * A cell clipped to a polygon. The points are x,y pairs given as parts (0..1) of the cell's rect.
 */
public class SpecialShapePathImageLayout extends ImageLayout {

    private final float[] shapePoints;

    public SpecialShapePathImageLayout(Context context, RectF locationRect, ImageExtras imageExtras, float[] shapePoints) {
        super(context, locationRect, imageExtras);
        this.shapePoints = shapePoints;
    }

    @Override
    public Path getShapePath(RectF inner, float roundScale) {
        // Six values are three x,y pairs, the fewest that enclose an area; a length of 4 goes to
        // the parent.
        if (isOval() || shapePoints.length < 6) {
            return super.getShapePath(inner, roundScale);
        }
        Path path = new Path();
        // The i + 1 bound drops an odd trailing value, so seven values draw three points.
        for (int i = 0; i + 1 < shapePoints.length; i += 2) {
            // With inner (10,20)-(110,220), the pair (0.5, 0.25) maps to x = 10 + 50 = 60 and y =
            // 20 + 50 = 70.
            float x = inner.left + shapePoints[i] * inner.width();
            float y = inner.top + shapePoints[i + 1] * inner.height();
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        path.close();
        return path;
    }
}
