/*
 * Transform panel that loads a button drawable from resources once per instance and keeps all the
 * inherited drawing. Each draw runs the superclass first, then checks that a sprite is attached
 * and the panel is visible before working out a 15 dp offset in pixels.
 */
package com.syneno.lib.instatextview.text.sticker.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.syneno.lib.instatextview.R;
import com.syneno.lib.sticker.util.ImageTransformPanel;

import mobi.alriro.lib.sysutillib.ScreenInfoUtil;

public class TextTransformPanel extends ImageTransformPanel {
    private Drawable editButton;

    public TextTransformPanel(Context context) {
        super(context);
        // Loading here rather than in draw means every frame reuses the same drawable.
        editButton = context.getResources().getDrawable(R.drawable.edit_ok_btn);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // If there is no sprite or the panel is hidden, only the superclass output appears.
        if(getSprite() != null && isVisible == true){
            float x = ScreenInfoUtil.dip2px(getmContext(), 15);
            float y = ScreenInfoUtil.dip2px(getmContext(), 15);

        }
    }
}
