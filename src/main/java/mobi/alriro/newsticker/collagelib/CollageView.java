/*
 * Children are the puzzle's ImageLayouts, added in list order, so a later cell draws over an
 * earlier one. Padding and round are held here and pushed to every cell when they change and when
 * a puzzle is set, padding converted from layout units through CollageConfig. This view takes
 * every touch itself: taps change the selection and drags pan the selected photo, while the
 * selection frame is a separate view in a sibling container. OnMoveListener hears of new puzzles,
 * scale, padding, round, shape and drag-pans, but not of rotation, flips, zoom or imageScrollBy.
 */
package mobi.alriro.newsticker.collagelib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

import mobi.alriro.newsticker.collagelib.core.ImageLayout;
import mobi.alriro.newsticker.collagelib.create.LayoutPuzzle;

/**
 * Shows a LayoutPuzzle: its cells as children at their rects. A tap on a cell selects it, a tap
 * on the selected cell or outside the cells deselects; a drag on the selected cell pans its photo.
 * The editing calls act on the selected cell.
 */
public class CollageView extends RelativeLayout {

    public interface OnMoveListener {
        void onMove();
    }

    public interface SelectedEditListener {
        void onSelectEdit(boolean isSelected);
    }

    public enum ImageMoveGravity {
        TOP, BOTTOM, LEFT, RIGHT
    }

    private LayoutPuzzle puzzle;
    /**
     * One instance for the view's life, so callers of getSelectedLayout may keep it and read the
     * current cell later.
     */
    private final SelectedLayout selectedLayout = new SelectedLayout();
    private OnMoveListener onMoveListener;
    private SelectedEditListener selectedEditListener;

    /** padding in layout units */
    private float paddingLayout;
    /**
     * Part of each photo's shorter side, passed to every cell unchanged.
     */
    private float layoutRoundScale;
    private int selectColor = Color.parseColor("#4a90e2");
    private RelativeLayout selectedLayoutCan;
    /**
     * Created the first time a cell is selected while a container is set; afterwards only moved,
     * shown or hidden.
     */
    private View selectFrame;

    /**
     * Distance in px a finger must move from its down point before the gesture counts as a drag
     * rather than a tap.
     */
    private final int touchSlop;
    /**
     * Cell under the finger at ACTION_DOWN, or null; a drag pans it only if it was already the
     * selected cell.
     */
    private ImageLayout downLayout;
    private float lastX, lastY, downX, downY;
    private boolean dragging;

    public CollageView(Context context) {
        this(context, null);
    }

    public CollageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnMoveListener(OnMoveListener onMoveListener) {
        this.onMoveListener = onMoveListener;
    }

    public void setSelectedEditListener(SelectedEditListener selectedEditListener) {
        this.selectedEditListener = selectedEditListener;
    }

    public void setLayoutPuzzle(LayoutPuzzle puzzle) {
        // Deselecting first keeps the frame from staying over a cell of the old puzzle; the
        // SelectedEditListener is not told.
        cancelSelectLayout();
        removeAllViews();
        this.puzzle = puzzle;
        // Converted once for all cells. Example: with a 1080 px collage, paddingLayout 10 gives 10
        // * 1080 / 1000 = 10.8 px.
        float padding = CollageConfig.getSingleton().layout2screen(paddingLayout);
        for (ImageLayout layout : puzzle.getImageLayouts()) {
            layout.setPaddingLayout(padding);
            layout.setRoundScale(layoutRoundScale);
            layout.setSelectColor(selectColor);
            addView(layout);
        }
        requestLayout();
        notifyMove();
    }

    private void notifyMove() {
        if (onMoveListener != null) {
            onMoveListener.onMove();
        }
    }

    public void scalingToX(float scale) {
        // Zero, negative, infinite and NaN scales are ignored, since NaN also fails scale > 0.
        if (scale > 0 && !Float.isInfinite(scale)) {
            setScaleX(scale);
            notifyMove();
        }
    }

    public void scalingToY(float scale) {
        if (scale > 0 && !Float.isInfinite(scale)) {
            setScaleY(scale);
            notifyMove();
        }
    }

    /** The outer margin the padding asks for, px. */
    public float getPaddingLayout() {
        return CollageConfig.getSingleton().layout2screen(paddingLayout);
    }

    /** padding in layout units: each photo is set in by it from its cell's edges. */
    public void setAllpadding(float padding) {
        // Kept in layout units so a later setLayoutPuzzle converts it again for the new cells.
        paddingLayout = padding;
        if (puzzle != null) {
            float px = CollageConfig.getSingleton().layout2screen(padding);
            for (ImageLayout layout : puzzle.getImageLayouts()) {
                layout.setPaddingLayout(px);
            }
        }
        notifyMove();
    }

    /** round: corner radius as a part of each photo's shorter side, 0..0.5. */
    public void setLayoutRound(float round) {
        layoutRoundScale = round;
        if (puzzle != null) {
            for (ImageLayout layout : puzzle.getImageLayouts()) {
                layout.setRoundScale(round);
            }
        }
        notifyMove();
    }

    public float getLayoutRoundScale() {
        return layoutRoundScale;
    }

    private ImageLayout selected() {
        return selectedLayout.getSelectedImageLayout();
    }

    /**
     * This and the other edit calls below do nothing when no cell is selected.
     */
    public void rotationLayout() {
        if (selected() != null) {
            selected().rotation();
        }
    }

    /** Turns the selected cell into an oval and back. */
    public void changeShapeLayout() {
        if (selected() != null) {
            selected().setOval(!selected().isOval());
            notifyMove();
        }
    }

    public void flipHorizontal() {
        if (selected() != null) {
            selected().flipHorizontal();
        }
    }

    public void flipVertical() {
        if (selected() != null) {
            selected().flipVertical();
        }
    }

    public void imageZoomIn() {
        if (selected() != null) {
            selected().zoomIn();
        }
    }

    public void imageZoomOut() {
        if (selected() != null) {
            selected().zoomOut();
        }
    }

    /** Moves the selected photo a twentieth of its cell that way. */
    public void imageScrollBy(ImageMoveGravity gravity) {
        ImageLayout layout = selected();
        if (layout == null) {
            return;
        }
        RectF rect = new RectF();
        layout.getLocationRect(rect);
        // Example: a 300 x 200 px cell steps by 200 / 20 = 10 px; the cell's own bounds fixing may
        // shorten the move at the photo's edge.
        float step = Math.min(rect.width(), rect.height()) / 20f;
        switch (gravity) {
            case TOP:
                layout.scrollBy(0, -step);
                break;
            case BOTTOM:
                layout.scrollBy(0, step);
                break;
            case LEFT:
                layout.scrollBy(-step, 0);
                break;
            case RIGHT:
                layout.scrollBy(step, 0);
                break;
        }
    }

    /** Never null; its image layout is null when no cell is selected. */
    public SelectedLayout getSelectedLayout() {
        return selectedLayout;
    }

    /** Deselects without telling the SelectedEditListener: the callers hide their bars. */
    public void cancelSelectLayout() {
        ImageLayout layout = selected();
        if (layout != null) {
            // Clearing the cell's selected state also hides the outline the cell draws for itself
            // in onDraw.
            layout.setSelected(false);
            selectedLayout.setSelectedImageLayout(null);
            updateSelectFrame();
        }
    }

    public void setSeletLayoutColor(int color) {
        selectColor = color;
        if (puzzle != null) {
            for (ImageLayout layout : puzzle.getImageLayouts()) {
                layout.setSelectColor(color);
            }
        }
        if (selectFrame != null) {
            ((GradientDrawable) selectFrame.getBackground()).setStroke(dp(3), color);
        }
    }

    /**
     * The selection frame is then drawn as a view in can, a sibling of this view, over the
     * selected cell.
     */
    public void setSelectedLayoutCan(RelativeLayout can) {
        selectedLayoutCan = can;
        updateSelectFrame();
    }

    private int dp(float v) {
        return Math.round(v * getResources().getDisplayMetrics().density);
    }

    private void updateSelectFrame() {
        // Without a container no frame is drawn; the selected cell's own outline still shows.
        if (selectedLayoutCan == null) {
            return;
        }
        ImageLayout layout = selected();
        if (layout == null) {
            if (selectFrame != null) {
                selectFrame.setVisibility(GONE);
            }
            return;
        }
        if (selectFrame == null) {
            selectFrame = new View(getContext());
            GradientDrawable frame = new GradientDrawable();
            frame.setStroke(dp(3), selectColor);
            selectFrame.setBackground(frame);
            selectedLayoutCan.addView(selectFrame);
        }
        RectF rect = new RectF();
        layout.getLocationRect(rect);
        // getMatrix carries this view's scale from scalingToX/Y, so the frame follows the scaled
        // cell; the offset then moves from this view's coordinates into the container's, as both
        // sit in the same parent.
        getMatrix().mapRect(rect);
        rect.offset(getLeft() - selectedLayoutCan.getLeft(), getTop() - selectedLayoutCan.getTop());
        // The frame is sized and placed in whole px, through new params and margins each time.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(Math.round(rect.width()), Math.round(rect.height()));
        lp.leftMargin = Math.round(rect.left);
        lp.topMargin = Math.round(rect.top);
        selectFrame.setLayoutParams(lp);
        selectFrame.setVisibility(VISIBLE);
    }

    /**
     * Draws the cells into a w x h area of the canvas (the export), without the selection frame.
     */
    public void getResultBitmap(Canvas canvas, int w, int h) {
        if (puzzle == null || puzzle.getWidth() <= 0 || puzzle.getHeight() <= 0) {
            return;
        }
        // Example: a 2000 px export of a 1000-wide puzzle gives sx 2; the translate comes after
        // the scale, so each cell's left and top are scaled too.
        float sx = w / puzzle.getWidth();
        float sy = h / puzzle.getHeight();
        RectF rect = new RectF();
        for (ImageLayout layout : puzzle.getImageLayouts()) {
            layout.getLocationRect(rect);
            canvas.save();
            canvas.scale(sx, sy);
            canvas.translate(rect.left, rect.top);
            // false leaves the selection outline out of the exported image.
            layout.drawInCanvas(canvas, false);
            canvas.restore();
        }
    }

    private ImageLayout findLayoutAt(float x, float y) {
        if (puzzle == null) {
            return null;
        }
        RectF rect = new RectF();
        // Searched from the last cell, which draws on top, so overlapping cells resolve to the one
        // the user sees.
        for (int i = puzzle.getImageLayouts().size() - 1; i >= 0; i--) {
            ImageLayout layout = puzzle.getImageLayouts().get(i);
            layout.getLocationRect(rect);
            if (rect.contains(x, y)) {
                return layout;
            }
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true keeps every touch here; the cells never get events and change only
        // through this view's calls.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downLayout = findLayoutAt(x, y);
                downX = lastX = x;
                downY = lastY = y;
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                // Once past touchSlop the gesture stays a drag until the next down, so its up is
                // never taken as a tap.
                if (!dragging && Math.hypot(x - downX, y - downY) > touchSlop) {
                    dragging = true;
                }
                // Only a cell already selected before this gesture pans; the step is the change
                // since the last event, so the distance spent crossing touchSlop is not applied.
                if (dragging && downLayout != null && downLayout == selected()) {
                    downLayout.scrollBy(x - lastX, y - lastY);
                    notifyMove();
                }
                lastX = x;
                lastY = y;
                return true;
            case MotionEvent.ACTION_UP:
                // Example: a down and up 5 px apart with a slop of 8 taps the cell under the down
                // point, even if the up lands on another cell.
                if (!dragging) {
                    onTap(downLayout);
                }
                downLayout = null;
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture clears its state without ever counting as a tap.
                downLayout = null;
                dragging = false;
                return true;
        }
        return true;
    }

    private void onTap(ImageLayout layout) {
        ImageLayout old = selected();
        // A tap on empty space or on the selected cell deselects and reports false; with nothing
        // selected it does nothing.
        if (layout == null || layout == old) {
            if (old != null) {
                cancelSelectLayout();
                if (selectedEditListener != null) {
                    selectedEditListener.onSelectEdit(false);
                }
            }
            return;
        }
        // Switching cells goes straight to the new one, reporting only true with no false in
        // between.
        if (old != null) {
            old.setSelected(false);
        }
        layout.setSelected(true);
        selectedLayout.setSelectedImageLayout(layout);
        updateSelectFrame();
        if (selectedEditListener != null) {
            selectedEditListener.onSelectEdit(true);
        }
    }
}
