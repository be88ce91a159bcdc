/*
 * Extends Sticker with two plain boolean flags, isSelect and isNumber, kept only as state behind
 * getters and setters; the constructor forwards maxStickerSize to Sticker.
 */
package com.syneno.collagemaker1.widget;

import com.syneno.lib.sticker.core.Sticker;

public class ImageSticker extends Sticker {
    private boolean isSelect;

    public boolean isNumber() {
        return isNumber;
    }

    public void setNumber(boolean number) {
        isNumber = number;
    }

    private boolean isNumber;

    public ImageSticker(int maxStickerSize) {
        super(maxStickerSize);
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setIsSelect(boolean isSelect){
        this.isSelect = isSelect;
    }
}
