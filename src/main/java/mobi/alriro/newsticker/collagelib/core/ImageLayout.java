package mobi.alriro.newsticker.collagelib.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.net.Uri;
import android.view.View;

import com.syneno.lib.filter.gpu.GPUFilterType;

import mobi.alriro.newsticker.collagelib.ImageExtras;

/**
 * One cell of a collage: a view placed at its location rect that shows its photo under a display
 * matrix (photo px to cell px). The photo always covers the cell; zoom 1 is the centre-crop fit.
 */
public class ImageLayout extends View {

    private static final float ZOOM_STEP = 1.2f;

    private final RectF locationRect = new RectF();
    private ImageExtras imageExtras;
    private Uri oriImageUri;
    private int imageSize;
    private Bitmap mBitmap;
    private final Matrix displayMatrix = new Matrix();
    private float minZoom = 1.0f;
    private float maxZoom = 4.0f;
    private GPUFilterType gpuFilterType = GPUFilterType.NOFILTER;

    /** px between the cell's edge and its photo. */
    private float paddingLayout;
    /** corner radius as a part of the photo's shorter side; 0.5 gives round ends. */
    private float roundScale;
    private boolean oval;
    private int selectColor = Color.parseColor("#4a90e2");

    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ImageLayout(Context context, RectF locationRect, ImageExtras imageExtras) {
        super(context);
        this.locationRect.set(locationRect);
        this.imageExtras = imageExtras;
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(3 * context.getResources().getDisplayMetrics().density);
    }

    /** The cell's place in the collage, in the px of the size it was built for. */
    public void getLocationRect(RectF rect) {
        rect.set(locationRect);
    }

    public ImageExtras getImageExtras() {
        return imageExtras;
    }

    public int getImageSize() {
        return imageSize;
    }

    public void setImageSize(int imageSize) {
        this.imageSize = imageSize;
    }

    public Uri getOriImageUri() {
        return oriImageUri;
    }

    public void setOriImageUri(Uri oriImageUri) {
        this.oriImageUri = oriImageUri;
    }

    public GPUFilterType getGpuFilterType() {
        return gpuFilterType;
    }

    public void setGpuFilterType(GPUFilterType gpuFilterType) {
        this.gpuFilterType = gpuFilterType;
    }

    public Bitmap getmBitmap() {
        return mBitmap;
    }

    /**
     * A new photo is shown centre-cropped. null only lets go of the photo: the display matrix is
     * kept, so a filtered copy can be put back in the same place.
     */
    public void setImageBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        if (bitmap != null) {
            resetDisplay();
        }
        invalidate();
    }

    /**
     * Shows the photo under the given display matrix (centre-cropped when null), with zoom kept
     * within minZoom..maxZoom.
     */
    public void setImageBitmap(Bitmap bitmap, Matrix matrix, float minZoom, float maxZoom) {
        mBitmap = bitmap;
        this.minZoom = minZoom;
        this.maxZoom = maxZoom;
        if (matrix != null) {
            displayMatrix.set(matrix);
        } else if (bitmap != null) {
            resetDisplay();
        }
        invalidate();
    }

    public Matrix getDisplayMatrix() {
        return displayMatrix;
    }

    public void setPaddingLayout(float padding) {
        this.paddingLayout = padding;
        invalidate();
    }

    public void setRoundScale(float roundScale) {
        this.roundScale = roundScale;
        invalidate();
    }

    public void setOval(boolean oval) {
        this.oval = oval;
        invalidate();
    }

    public boolean isOval() {
        return oval;
    }

    public void setSelectColor(int color) {
        this.selectColor = color;
        invalidate();
    }

    private boolean hasBitmap() {
        return mBitmap != null && !mBitmap.isRecycled();
    }

    private RectF mappedBitmapRect() {
        RectF r = new RectF(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
        displayMatrix.mapRect(r);
        return r;
    }

    private void resetDisplay() {
        float w = locationRect.width();
        float h = locationRect.height();
        float bw = mBitmap.getWidth();
        float bh = mBitmap.getHeight();
        float s = Math.max(w / bw, h / bh);
        displayMatrix.setScale(s, s);
        displayMatrix.postTranslate((w - bw * s) / 2f, (h - bh * s) / 2f);
    }

    /** 1 when the photo just covers the cell. */
    private float getZoom() {
        RectF r = mappedBitmapRect();
        return Math.min(r.width() / locationRect.width(), r.height() / locationRect.height());
    }

    /** Scales the photo up to cover the cell if it doesn't, then closes any gap at the edges. */
    private void fixBounds() {
        float w = locationRect.width();
        float h = locationRect.height();
        RectF r = mappedBitmapRect();
        float s = Math.max(w / r.width(), h / r.height());
        if (s > 1f) {
            displayMatrix.postScale(s, s, w / 2f, h / 2f);
            r = mappedBitmapRect();
        }
        float dx = 0, dy = 0;
        if (r.left > 0) {
            dx = -r.left;
        } else if (r.right < w) {
            dx = w - r.right;
        }
        if (r.top > 0) {
            dy = -r.top;
        } else if (r.bottom < h) {
            dy = h - r.bottom;
        }
        displayMatrix.postTranslate(dx, dy);
    }

    private void zoomBy(float factor) {
        if (!hasBitmap()) {
            return;
        }
        float zoom = getZoom();
        float target = Math.max(minZoom, Math.min(maxZoom, zoom * factor));
        float f = target / zoom;
        displayMatrix.postScale(f, f, locationRect.width() / 2f, locationRect.height() / 2f);
        fixBounds();
        invalidate();
    }

    public void zoomIn() {
        zoomBy(ZOOM_STEP);
    }

    public void zoomOut() {
        zoomBy(1f / ZOOM_STEP);
    }

    /** Pans the photo by (dx, dy) cell px, as far as it still covers the cell. */
    public void scrollBy(float dx, float dy) {
        if (!hasBitmap()) {
            return;
        }
        displayMatrix.postTranslate(dx, dy);
        fixBounds();
        invalidate();
    }

    public void flipHorizontal() {
        displayMatrix.postScale(-1f, 1f, locationRect.width() / 2f, locationRect.height() / 2f);
        invalidate();
    }

    public void flipVertical() {
        displayMatrix.postScale(1f, -1f, locationRect.width() / 2f, locationRect.height() / 2f);
        invalidate();
    }

    /** Turns the photo a quarter to the right. */
    public void rotation() {
        if (!hasBitmap()) {
            return;
        }
        displayMatrix.postRotate(90f, locationRect.width() / 2f, locationRect.height() / 2f);
        fixBounds();
        invalidate();
    }

    /** Centres the photo up-down when vertical, else left-right. */
    public void centerDisplay(boolean vertical) {
        if (!hasBitmap()) {
            return;
        }
        RectF r = mappedBitmapRect();
        if (vertical) {
            displayMatrix.postTranslate(0, locationRect.height() / 2f - r.centerY());
        } else {
            displayMatrix.postTranslate(locationRect.width() / 2f - r.centerX(), 0);
        }
        invalidate();
    }

    /** The outline of the photo inside the given rect. */
    public Path getShapePath(RectF inner, float roundScale) {
        Path path = new Path();
        if (oval) {
            path.addOval(inner, Path.Direction.CW);
        } else if (roundScale > 0) {
            float r = roundScale * Math.min(inner.width(), inner.height());
            path.addRoundRect(inner, r, r, Path.Direction.CW);
        } else {
            path.addRect(inner, Path.Direction.CW);
        }
        return path;
    }

    /**
     * Draws the cell into a canvas in cell px (0..location width, 0..location height).
     */
    public void drawInCanvas(Canvas canvas, boolean withFrame) {
        RectF inner = new RectF(paddingLayout, paddingLayout,
                locationRect.width() - paddingLayout, locationRect.height() - paddingLayout);
        if (inner.width() <= 0 || inner.height() <= 0) {
            return;
        }
        Path path = getShapePath(inner, roundScale);
        canvas.save();
        canvas.clipPath(path);
        if (hasBitmap()) {
            canvas.drawBitmap(mBitmap, displayMatrix, bitmapPaint);
        }
        canvas.restore();
        if (withFrame) {
            framePaint.setColor(selectColor);
            canvas.drawPath(path, framePaint);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (locationRect.width() <= 0 || locationRect.height() <= 0) {
            return;
        }
        canvas.save();
        if (getWidth() > 0 && getHeight() > 0) {
            canvas.scale(getWidth() / locationRect.width(), getHeight() / locationRect.height());
        }
        drawInCanvas(canvas, isSelected());
        canvas.restore();
    }
}
