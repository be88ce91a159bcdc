/*
 * Holds an asset path for a font and turns it into a Typeface on request; each getFontTypeface
 * call loads a new one from the assets.
 */
package com.syneno.lib.instatextview.resource;

import android.content.Context;
import android.graphics.Typeface;

import mobi.alriro.lib.resource.WBRes;

/**
 * A font the app ships in its assets.
 */
public class FontRes extends WBRes {
    private String fontFileName;

    public void setFontFileName(String fontFileName) {
        this.fontFileName = fontFileName;
    }

    public Typeface getFontTypeface(Context context) {
        return Typeface.createFromAsset(context.getAssets(), fontFileName);
    }
}
