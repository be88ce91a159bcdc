package mobi.alriro.newsticker.collagelib.create;

import android.content.Context;
import android.graphics.RectF;
import android.widget.RelativeLayout;

import mobi.alriro.newsticker.collagelib.ImageExtras;
import mobi.alriro.newsticker.collagelib.PuzzleExtras;
import mobi.alriro.newsticker.collagelib.core.ImageLayout;
import mobi.alriro.newsticker.collagelib.core.SpecialShapePathImageLayout;

/**
 * Turns a template (in layout units) into a LayoutPuzzle of getPuzzleSize() px. Each cell gets
 * RelativeLayout params placing it at its rect; rects are rounded to whole px, so cells that
 * touch in the template touch on screen.
 */
public abstract class LayoutBuilder {

    protected final Context context;
    private LayoutPuzzle puzzle;
    private float scale;

    protected LayoutBuilder(Context context) {
        this.context = context;
    }

    /** Side of the built collage, px. */
    protected abstract float getPuzzleSize();

    public void buildPuzzle(float unitWidth, float unitHeight, PuzzleExtras extras) {
        scale = getPuzzleSize() / Math.max(unitWidth, unitHeight);
        puzzle = new LayoutPuzzle(Math.round(unitWidth * scale), Math.round(unitHeight * scale), extras);
    }

    /** shapePoints: null for a rect cell, else a polygon as parts of the cell rect. */
    public void buildImageLayout(RectF unitRect, ImageExtras extras, float[] shapePoints) {
        int l = Math.round(unitRect.left * scale);
        int t = Math.round(unitRect.top * scale);
        int r = Math.round(unitRect.right * scale);
        int b = Math.round(unitRect.bottom * scale);
        RectF rect = new RectF(l, t, r, b);
        ImageLayout layout = shapePoints == null ? new ImageLayout(context, rect, extras)
                : new SpecialShapePathImageLayout(context, rect, extras, shapePoints);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(r - l, b - t);
        lp.leftMargin = l;
        lp.topMargin = t;
        layout.setLayoutParams(lp);
        puzzle.getImageLayouts().add(layout);
    }

    public LayoutPuzzle getResult() {
        return puzzle;
    }
}
