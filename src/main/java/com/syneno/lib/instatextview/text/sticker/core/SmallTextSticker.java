package com.syneno.lib.instatextview.text.sticker.core;

import android.graphics.Bitmap;

import com.syneno.lib.instatextview.text.TextDrawer;
import com.syneno.lib.sticker.core.Sticker;

/**
 * A sticker showing the text of its TextDrawer. Its bitmap is drawn from the TextDrawer; once
 * released it is drawn again when next needed.
 */
public class SmallTextSticker extends Sticker {
    private TextDrawer textDrawer;

    public SmallTextSticker(TextDrawer textDrawer, int maxStickerSize) {
        super(maxStickerSize);
        this.textDrawer = textDrawer;
        updateBitmap();
    }

    public TextDrawer getTextDrawer() {
        return textDrawer;
    }

    /** Draws the bitmap again from the TextDrawer, after its text or font changed. */
    public void updateBitmap() {
        Bitmap old = bitmap;
        bitmap = textDrawer.createBitmap();
        if (old != null && !old.isRecycled()) {
            old.recycle();
        }
    }

    public void releaseImage() {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        bitmap = null;
    }

    @Override
    public Bitmap getBitmap() {
        if (bitmap == null || bitmap.isRecycled()) {
            updateBitmap();
        }
        return bitmap;
    }
}
