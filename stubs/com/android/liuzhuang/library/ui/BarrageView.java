package com.android.liuzhuang.library.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.annotation.IntDef;
import android.util.AttributeSet;
import android.view.View;

import com.android.liuzhuang.library.model.BarrageDo;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the barrage library view com.android.liuzhuang.library.ui.BarrageView: a small
 * working replacement that flies images across itself.
 *
 * <p>After {@link #start(List)} (called by Barrage.start()), a tick on the main looper every 16 ms
 * moves each image and invalidates the view. An image sets off its millisecondFromStart after
 * start, just outside the edge it enters from, at offsetFromMargin px from the left edge (vertical
 * directions) or the top edge (horizontal ones). After t ms of flight it has moved
 * velocity * f + acceleration * f * f / 2 px along its {@link Direction}, with f = t / 16 frames.
 * The view draws each image that overlaps it, at its current place, scaled to its ImageConfig
 * size. An image that has gone out past the far edge (or sits behind the near edge and is not
 * moving in) is dropped and no longer drawn; the tick stops when none is left, or when the view
 * leaves the window.
 *
 * <p>With rotateImage, an image is turned to face where it moves, taking the bitmap as facing
 * right: 0 degrees for LEFT_TO_RIGHT, 90 for TOP_TO_BOTTOM, 180 for RIGHT_TO_LEFT, 270 for
 * BOTTOM_TO_TOP, plus 180 while a negative acceleration has turned it back.
 */
public class BarrageView extends View {
    public static final int LEFT_TO_RIGHT = 0;
    public static final int RIGHT_TO_LEFT = 1;
    public static final int TOP_TO_BOTTOM = 2;
    public static final int BOTTOM_TO_TOP = 3;

    /**
     * The way an image moves across the view: 0 left to right, 1 right to left (the default of
     * BarrageDo.Builder), 2 top to bottom, 3 bottom to top (AdActivity's balloons rise).
     */
    @IntDef({LEFT_TO_RIGHT, RIGHT_TO_LEFT, TOP_TO_BOTTOM, BOTTOM_TO_TOP})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Direction {
    }

    private static final long FRAME_MS = 16;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
    private final List<Flight> flights = new ArrayList<>();
    private long startTime;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (move(SystemClock.uptimeMillis() - startTime)) {
                handler.postDelayed(this, FRAME_MS);
            }
            invalidate();
        }
    };

    public BarrageView(Context context) {
        super(context);
    }

    public BarrageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Flies these images, timed from now, in place of any flying before. */
    public void start(List<BarrageDo> items) {
        handler.removeCallbacks(tick);
        flights.clear();
        for (BarrageDo item : items) {
            flights.add(new Flight(item));
        }
        startTime = SystemClock.uptimeMillis();
        handler.post(tick);
    }

    /** Places every image for this time since start; returns whether any is still to fly. */
    private boolean move(long elapsed) {
        boolean flying = false;
        for (Flight fl : flights) {
            fl.visible = false;
            if (fl.done) {
                continue;
            }
            BarrageDo d = fl.item;
            long t = elapsed - d.getMillisecondFromStart();
            if (t < 0) {
                flying = true;
                continue;
            }
            float f = t / (float) FRAME_MS;
            float dist = d.getVelocity() * f + d.getAcceleration() * f * f / 2f;
            float speed = d.getVelocity() + d.getAcceleration() * f;
            float w = fl.width, h = fl.height;
            float x, y;
            switch (d.getDirection()) {
                case LEFT_TO_RIGHT:
                    x = -w + dist;
                    y = d.getOffsetFromMargin();
                    fl.angle = 0;
                    break;
                case TOP_TO_BOTTOM:
                    x = d.getOffsetFromMargin();
                    y = -h + dist;
                    fl.angle = 90;
                    break;
                case BOTTOM_TO_TOP:
                    x = d.getOffsetFromMargin();
                    y = getHeight() - dist;
                    fl.angle = 270;
                    break;
                case RIGHT_TO_LEFT:
                default:
                    x = getWidth() - dist;
                    y = d.getOffsetFromMargin();
                    fl.angle = 180;
                    break;
            }
            if (speed < 0) {
                fl.angle += 180;
            }
            if (d.getImageConfig() != null) {
                x += d.getImageConfig().getOffsetX();
                y += d.getImageConfig().getOffsetY();
            }
            boolean vertical = d.getDirection() == TOP_TO_BOTTOM || d.getDirection() == BOTTOM_TO_TOP;
            float span = vertical ? getHeight() + h : getWidth() + w;
            if ((dist >= span && speed >= 0) || (dist <= 0 && speed <= 0 && d.getAcceleration() <= 0)) {
                // Out past the far edge, or behind the near one and never coming in.
                fl.done = true;
                continue;
            }
            fl.rect.set(x, y, x + w, y + h);
            fl.visible = d.getImage() != null
                    && RectF.intersects(fl.rect, new RectF(0, 0, getWidth(), getHeight()));
            flying = true;
        }
        return flying;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Flight fl : flights) {
            if (!fl.visible) {
                continue;
            }
            canvas.save();
            if (fl.item.isRotateImage()) {
                canvas.rotate(fl.angle, fl.rect.centerX(), fl.rect.centerY());
            }
            canvas.drawBitmap(fl.item.getImage(), null, fl.rect, paint);
            canvas.restore();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(tick);
        super.onDetachedFromWindow();
    }

    /** One image in flight and where it is now. */
    private static class Flight {
        final BarrageDo item;
        final float width;
        final float height;
        final RectF rect = new RectF();
        float angle;
        boolean visible;
        boolean done;

        Flight(BarrageDo item) {
            this.item = item;
            BarrageDo.ImageConfig c = item.getImageConfig();
            Bitmap image = item.getImage();
            if (c != null) {
                width = c.getWidth();
                height = c.getHeight();
            } else if (image != null) {
                width = image.getWidth();
                height = image.getHeight();
            } else {
                width = 0;
                height = 0;
            }
        }
    }
}
