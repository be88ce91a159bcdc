package com.syneno.lib.sticker.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.syneno.lib.sticker.core.Sticker;
import com.syneno.lib.sticker.core.StickerRenderable;
import com.syneno.lib.sticker.util.ImageTransformPanel;
import com.syneno.lib.sticker.util.MoveStickerStateCallback;

import java.util.List;

/**
 * The sticker layer. It draws its stickers (once startRender has been called) and handles their
 * touches through a StickersRenderer. A touch that misses every sticker is passed on to the views
 * below unless setTouchResult(true) asked this layer to keep consuming touches.
 */
public class StickerCanvasView extends View {
    private StickersRenderer renderer;
    private boolean rendering = false;
    private boolean touchResult = false;

    public StickerCanvasView(Context context, AttributeSet attrs) {
        super(context, attrs);
        renderer = new StickersRenderer();
        renderer.setTransformPanel(new ImageTransformPanel(context));
        renderer.setTouchSlop(ViewConfiguration.get(context).getScaledTouchSlop());
    }

    public void startRender() {
        rendering = true;
        invalidate();
    }

    public void setStickerCallBack(MoveStickerStateCallback callback) {
        renderer.setCallback(callback);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (rendering) {
            renderer.drawFrame(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = renderer.onTouchEvent(event);
        invalidate();
        return result || touchResult;
    }

    /** The sticker layer alone, at this view's size, without the current sticker's frame. */
    public Bitmap getResultBitmap() {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(getWidth(), 1), Math.max(getHeight(), 1), Bitmap.Config.ARGB_8888);
        renderer.drawStickers(new Canvas(bitmap));
        return bitmap;
    }

    public List<StickerRenderable> getStickers() {
        return renderer.getStickers();
    }

    /** Adds the sticker on top of the others and makes it the current one. */
    public void addSticker(Sticker sticker, Matrix rotateTrans, Matrix panTrans, Matrix scaleTrans) {
        StickerRenderable item = new StickerRenderable(sticker, rotateTrans, panTrans, scaleTrans);
        renderer.getStickers().add(item);
        renderer.select(item);
        invalidate();
    }

    /** Shows the layer's current state, the current sticker's frame included. */
    public void onShow() {
        renderer.getTransformPanel().setVisible(renderer.getSelected() != null);
        invalidate();
    }

    public void setTouchResult(boolean touchResult) {
        this.touchResult = touchResult;
    }

    /** The current sticker's bitmap changed to this size: its centre stays where it is. */
    public void replaceCurrentStickerSize(int width, int height) {
        if (renderer.getSelected() != null) {
            renderer.getSelected().resize(width, height);
        }
        invalidate();
    }

    public int getStickersCount() {
        return renderer.getStickers().size();
    }

    /** The current sticker, the one its button removes; null if none. */
    public Sticker getCurRemoveSticker() {
        StickerRenderable item = renderer.getSelected();
        return item == null ? null : item.getSticker();
    }

    public void removeCurSelectedSticker() {
        StickerRenderable item = renderer.getSelected();
        if (item != null) {
            renderer.getStickers().remove(item);
            renderer.select(null);
        }
        invalidate();
    }

    public void cancelSelected() {
        renderer.select(null);
        invalidate();
    }
}
