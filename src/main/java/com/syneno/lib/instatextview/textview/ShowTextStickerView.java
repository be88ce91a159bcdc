package com.syneno.lib.instatextview.textview;

import android.graphics.Matrix;
import android.view.View;

import com.syneno.lib.instatextview.text.TextDrawer;
import com.syneno.lib.instatextview.text.sticker.core.SmallTextSticker;
import com.syneno.lib.sticker.core.StickerRenderable;
import com.syneno.lib.sticker.view.StickerCanvasView;

/**
 * The link from the text editor to the sticker canvas that shows the text stickers: it puts new
 * text stickers on the canvas, refreshes edited ones, and shows the canvas again (the editor's
 * host hides it while the text is typed).
 */
public class ShowTextStickerView {
    private StickerCanvasView stickerCanvasView;

    public void setStickerCanvasView(StickerCanvasView stickerCanvasView) {
        this.stickerCanvasView = stickerCanvasView;
    }

    /** Adds a text sticker at the canvas centre, shrunk to fit 4/5 of the canvas width. */
    public void addTextSticker(TextDrawer textDrawer) {
        if (stickerCanvasView == null) {
            return;
        }
        int w = stickerCanvasView.getWidth(), h = stickerCanvasView.getHeight();
        SmallTextSticker sticker = new SmallTextSticker(textDrawer, w);
        Matrix scaleTrans = new Matrix();
        if (w > 0 && sticker.getWidth() > w * 0.8f) {
            float scale = w * 0.8f / sticker.getWidth();
            scaleTrans.postScale(scale, scale);
        }
        Matrix panTrans = new Matrix();
        panTrans.postTranslate((w - sticker.getWidth()) / 2f, (h - sticker.getHeight()) / 2f);
        stickerCanvasView.addSticker(sticker, new Matrix(), panTrans, scaleTrans);
        stickerCanvasView.onShow();
    }

    /** Draws again the text stickers of this TextDrawer after it was edited. */
    public void updateTextSticker(TextDrawer textDrawer) {
        if (stickerCanvasView == null) {
            return;
        }
        for (StickerRenderable item : stickerCanvasView.getStickers()) {
            if (item.getSticker() instanceof SmallTextSticker
                    && ((SmallTextSticker) item.getSticker()).getTextDrawer() == textDrawer) {
                ((SmallTextSticker) item.getSticker()).updateBitmap();
            }
        }
        stickerCanvasView.invalidate();
    }

    public void showStickerCanvasView() {
        if (stickerCanvasView != null) {
            stickerCanvasView.setVisibility(View.VISIBLE);
        }
    }
}
