package mobi.alriro.newsticker.cutout.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Overlay of the photo in CutoutLayout (sized to the photo on screen): the user draws the outline
 * of the cut-out with a finger. The outline closes when the finger lifts; outside it the photo is
 * dimmed. A mask bitmap, when set, stands for the outline.
 */
public class CutoutView extends View {
    private Path path = new Path();
    private Paint linePaint;
    private Paint shadePaint;
    private boolean isDraw = true;
    private boolean closed = false;
    private Bitmap maskBitmap;
    private int maskKey;
    /** Whether the photo fills the layout's height, and its offset inside the layout. */
    private boolean fullHeight;
    private float offsetX, offsetY;
    private Activity activity;
    private int[] location = new int[2];
    private OnPointerMoveListener onPointerMoveListener;

    public CutoutView(Context context) {
        this(context, null);
    }

    public CutoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
        linePaint.setColor(Color.WHITE);
        shadePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        shadePaint.setColor(0x99000000);
    }

    public void setBitmapPlacement(boolean fullHeight, float offsetX, float offsetY) {
        this.fullHeight = fullHeight;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    /**
     * location: this view's position in the window, added to the pointer positions reported to
     * the OnPointerMoveListener.
     */
    public void setLocationParram(Activity activity, int[] location) {
        this.activity = activity;
        this.location = location;
    }

    public void setMaskBitmap(Bitmap maskBitmap) {
        setMaskBitmap(maskBitmap, 0);
    }

    public void setMaskBitmap(Bitmap maskBitmap, int key) {
        recycleMask();
        this.maskBitmap = maskBitmap;
        this.maskKey = key;
        path.reset();
        closed = false;
        invalidate();
    }

    public void setDraw(boolean isDraw) {
        this.isDraw = isDraw;
    }

    public boolean isDraw() {
        return isDraw;
    }

    public Path getPath() {
        return path;
    }

    public void setOnPointerMoveListener(OnPointerMoveListener onPointerMoveListener) {
        this.onPointerMoveListener = onPointerMoveListener;
    }

    /**
     * True once a closed outline with an area, or a mask, marks what to cut out.
     */
    public boolean isCutout() {
        if (maskBitmap != null && !maskBitmap.isRecycled()) {
            return true;
        }
        RectF bounds = new RectF();
        path.computeBounds(bounds, true);
        return closed && bounds.width() >= 1 && bounds.height() >= 1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isDraw) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                recycleMask();
                path.reset();
                path.moveTo(x, y);
                closed = false;
                break;
            case MotionEvent.ACTION_MOVE:
                path.lineTo(x, y);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                path.lineTo(x, y);
                path.close();
                closed = true;
                break;
        }
        invalidate();
        if (onPointerMoveListener != null) {
            if (closed) {
                onPointerMoveListener.onPointerUp();
            } else {
                onPointerMoveListener.onPointerMove(location[0] + x, location[1] + y);
            }
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (maskBitmap != null && !maskBitmap.isRecycled()) {
            Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
            paint.setAlpha(128);
            canvas.drawBitmap(maskBitmap, null, new Rect(0, 0, getWidth(), getHeight()), paint);
        } else if (closed) {
            Path outside = new Path(path);
            outside.setFillType(Path.FillType.INVERSE_WINDING);
            canvas.drawPath(outside, shadePaint);
        }
        canvas.drawPath(path, linePaint);
    }

    /**
     * Cuts the outline (or the mask) out of src at src's own resolution. matrix maps src onto the
     * photo view of width x height, whose coordinates the outline is in. The result is cropped to
     * the outline; without outline or mask it is a copy of src.
     */
    public Bitmap drawCutoutCanvas(Bitmap src, Matrix matrix, int width, int height) {
        Matrix inverse = new Matrix();
        if (!matrix.invert(inverse)) {
            inverse.reset();
        }
        Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        if (maskBitmap != null && !maskBitmap.isRecycled()) {
            Bitmap result = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(result);
            Matrix maskMatrix = new Matrix();
            maskMatrix.setScale((float) width / maskBitmap.getWidth(), (float) height / maskBitmap.getHeight());
            maskMatrix.postConcat(inverse);
            canvas.drawBitmap(maskBitmap, maskMatrix, fill);
            fill.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(src, 0, 0, fill);
            return result;
        }
        if (!isCutout()) {
            return src.copy(Bitmap.Config.ARGB_8888, false);
        }
        Path srcPath = new Path(path);
        srcPath.transform(inverse);
        RectF bounds = new RectF();
        srcPath.computeBounds(bounds, true);
        Rect crop = new Rect((int) Math.floor(bounds.left), (int) Math.floor(bounds.top),
                (int) Math.ceil(bounds.right), (int) Math.ceil(bounds.bottom));
        if (!crop.intersect(0, 0, src.getWidth(), src.getHeight())) {
            crop.set(0, 0, src.getWidth(), src.getHeight());
        }
        Bitmap result = Bitmap.createBitmap(Math.max(1, crop.width()), Math.max(1, crop.height()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.translate(-crop.left, -crop.top);
        canvas.drawPath(srcPath, fill);
        fill.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(src, 0, 0, fill);
        return result;
    }

    public void recycleMask() {
        if (maskBitmap != null && !maskBitmap.isRecycled()) {
            maskBitmap.recycle();
        }
        maskBitmap = null;
    }

    public interface OnPointerMoveListener {
        /** The finger moved while drawing; x and y are window coordinates. */
        void onPointerMove(float x, float y);

        /** The finger lifted: the outline is closed. */
        void onPointerUp();
    }
}
