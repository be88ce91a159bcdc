/*
 * Stickers are drawn from index 0 upward and hit-tested from the end, so the topmost sticker wins.
 * A touch-down checks the delete button, then the stickers. The hit sticker becomes both selected
 * and touched for the rest of the gesture. One finger drags it after the touch slop is passed; two
 * fingers scale and turn it by the change in their spacing and angle. A touch that never moved
 * counts as a tap, and two taps on one sticker within the double-tap timeout count as a double
 * tap. The transform panel mirrors the selection through select.
 */
package com.syneno.lib.sticker.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.syneno.lib.sticker.core.StickerRenderable;
import com.syneno.lib.sticker.util.ImageTransformPanel;
import com.syneno.lib.sticker.util.MoveStickerStateCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the stickers in drawing order (last on top) and the current one, draws them and turns
 * touches into selection, dragging, two-finger scaling/turning and the delete button, reporting
 * each to the callback.
 */
public class StickersRenderer {
    protected final List<StickerRenderable> stickers = new ArrayList<StickerRenderable>();
    protected StickerRenderable selected;
    protected ImageTransformPanel transformPanel;
    protected MoveStickerStateCallback callback;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    /**
     * The default of 8px applies until setTouchSlop is called.
     */
    private float touchSlop = 8;

    /**
     * The sticker under the current gesture. It is null when the touch-down missed every sticker
     * or hit the button, and later events of that gesture are then ignored.
     */
    private StickerRenderable touched;
    /**
     * Set once a drag passes the slop or a second finger scales or turns. A moved gesture is never
     * reported as a tap.
     */
    private boolean moved;
    private float lastX, lastY;
    /**
     * Spacing and angle between pointers 0 and 1 at the previous event. They are the baseline for
     * the next incremental factor.
     */
    private float lastSpacing, lastAngle;
    /**
     * The sticker and time of the last single tap, used to spot a double tap.
     */
    private StickerRenderable lastTapped;
    private long lastTapTime;

    public StickersRenderer() {
    }

    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                float x = event.getX(), y = event.getY();
                touched = null;
                // The button is checked before the stickers, so it wins even over a sticker drawn
                // above it. touched stays null, so no drag follows.
                if (transformPanel != null && transformPanel.isOnButton(x, y)) {
                    if (callback != null) {
                        callback.editButtonClicked();
                    }
                    return true;
                }
                StickerRenderable hit = null;
                for (int i = stickers.size() - 1; i >= 0 && hit == null; i--) {
                    if (stickers.get(i).contains(x, y)) {
                        hit = stickers.get(i);
                    }
                }
                // A touch-down on empty space also clears the selection and hides the frame.
                select(hit);
                if (hit == null) {
                    if (callback != null) {
                        callback.noStickerSelected();
                    }
                    // Returning false lets the view pass the touch to the views below.
                    return false;
                }
                touched = hit;
                moved = false;
                lastX = x;
                lastY = y;
                if (callback != null) {
                    callback.onImageDown(hit.getSticker());
                }
                return true;
            }
            case MotionEvent.ACTION_POINTER_DOWN:
                // The baseline is set only when the second finger lands. A third finger leaves it
                // unchanged.
                if (touched != null && event.getPointerCount() == 2) {
                    lastSpacing = spacing(event);
                    lastAngle = angle(event);
                }
                return touched != null;
            case MotionEvent.ACTION_POINTER_UP:
                if (touched != null) {
                    // Dragging goes on with the finger that stays down.
                    int keep = event.getActionIndex() == 0 ? 1 : 0;
                    lastX = event.getX(keep);
                    lastY = event.getY(keep);
                }
                return touched != null;
            case MotionEvent.ACTION_MOVE: {
                if (touched == null) {
                    return false;
                }
                if (event.getPointerCount() >= 2) {
                    float spacing = spacing(event), angle = angle(event);
                    // The factors are incremental. Fingers going from 100px to 120px apart scale
                    // by 1.2, and an angle going from 30 to 40 degrees turns by 10 degrees. The
                    // next move is then measured from 120px and 40 degrees.
                    if (lastSpacing > 0) {
                        touched.scaleAndRotate(spacing / lastSpacing, angle - lastAngle);
                    }
                    lastSpacing = spacing;
                    lastAngle = angle;
                    moved = true;
                } else {
                    float dx = event.getX() - lastX, dy = event.getY() - lastY;
                    // lastX and lastY are not updated while under the slop, so small moves add up
                    // from the touch-down point. With a slop of 8, a move of (3, 4) is 5px and is
                    // ignored. Once moved is set, every delta is applied.
                    if (!moved && Math.hypot(dx, dy) < touchSlop) {
                        return true;
                    }
                    touched.translate(dx, dy);
                    lastX = event.getX();
                    lastY = event.getY();
                    moved = true;
                }
                if (callback != null) {
                    callback.onMoveSticker();
                }
                return true;
            }
            case MotionEvent.ACTION_UP: {
                if (touched == null) {
                    return false;
                }
                StickerRenderable tapped = touched;
                touched = null;
                if (!moved && callback != null) {
                    long time = event.getEventTime();
                    // A second quick tap on the same sticker reports a double tap and clears
                    // lastTapped, so a third tap counts as a single tap again.
                    if (tapped == lastTapped && time - lastTapTime <= ViewConfiguration.getDoubleTapTimeout()) {
                        lastTapped = null;
                        callback.onDoubleClicked();
                    } else {
                        lastTapped = tapped;
                        lastTapTime = time;
                        callback.stickerSelected(tapped.getSticker());
                    }
                }
                return true;
            }
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture reports no tap.
                touched = null;
                return false;
        }
        // Any other action is consumed only while a sticker is being touched.
        return touched != null;
    }

    public void drawFrame(Canvas canvas) {
        // The frame and button are drawn after the stickers, so they stay on top.
        drawStickers(canvas);
        if (transformPanel != null) {
            transformPanel.draw(canvas);
        }
    }

    /** The stickers alone, without the frame and button of the current one. */
    public void drawStickers(Canvas canvas) {
        for (StickerRenderable item : stickers) {
            item.getSticker().drawInCanvas(canvas, item.getMatrix(), paint);
        }
    }

    /**
     * setSprite on the panel also shows the frame for a non-null item and hides it for null.
     */
    public void select(StickerRenderable item) {
        selected = item;
        if (transformPanel != null) {
            transformPanel.setSprite(item);
        }
    }

    public List<StickerRenderable> getStickers() {
        return stickers;
    }

    public StickerRenderable getSelected() {
        return selected;
    }

    public void setTransformPanel(ImageTransformPanel transformPanel) {
        this.transformPanel = transformPanel;
    }

    public ImageTransformPanel getTransformPanel() {
        return transformPanel;
    }

    public void setCallback(MoveStickerStateCallback callback) {
        this.callback = callback;
    }

    public void setTouchSlop(float touchSlop) {
        this.touchSlop = touchSlop;
    }

    private static float spacing(MotionEvent event) {
        // Uses pointers 0 and 1 only. Callers check that at least two pointers are down.
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }

    private static float angle(MotionEvent event) {
        // The direction from the first finger to the second, in degrees between -180 and 180.
        return (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
    }
}
