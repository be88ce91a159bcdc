/*
 * Turns a possibly multi-line text into a new bitmap. createBitmap measures every line with the
 * current typeface and a density-scaled size, sizes the bitmap to the widest line and the line
 * count plus padding, then draws each line twice: outline first, fill second. Text and typeface
 * can be changed, so an edited sticker is redrawn by calling createBitmap again.
 */
package com.syneno.lib.instatextview.text;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

/**
 * The text of a text sticker and how it is drawn: its lines centred, in the chosen typeface,
 * white with a dark outline so it reads on any background.
 */
public class TextDrawer {
    private String text;
    private Typeface typeface = Typeface.DEFAULT;
    /**
     * These sizes are in pixels: 40dp and 3dp. At density 2 the text is 80px and the outline is
     * 6px.
     */
    private final float textSize;
    private final float strokeWidth;

    public TextDrawer(Context context, String text) {
        float density = context.getResources().getDisplayMetrics().density;
        this.textSize = 40 * density;
        this.strokeWidth = 3 * density;
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Typeface getTypeface() {
        return typeface;
    }

    public void setTypeface(Typeface typeface) {
        // A null typeface falls back to the default, so createBitmap always has a font to measure
        // with.
        this.typeface = typeface != null ? typeface : Typeface.DEFAULT;
    }

    /** A new bitmap just large enough for the text. */
    public Bitmap createBitmap() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTypeface(typeface);
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
        // The -1 limit keeps trailing empty lines, so "Hi\n" gives two lines and leaves room for a
        // blank last line. Null text draws as one empty line.
        String[] lines = (text == null ? "" : text).split("\n", -1);
        Paint.FontMetrics fm = paint.getFontMetrics();
        float lineHeight = fm.descent - fm.ascent;
        float textWidth = 0;
        for (String line : lines) {
            textWidth = Math.max(textWidth, paint.measureText(line));
        }
        // The padding is twice the stroke width on every side, which leaves room for the outline
        // outside the measured glyphs. With a 6px stroke, pad is 12, and a 200px-wide, 2-line text
        // of line height 90 gets a 224 x 204 bitmap.
        float pad = strokeWidth * 2;
        int width = Math.max(1, (int) Math.ceil(textWidth + pad * 2));
        int height = Math.max(1, (int) Math.ceil(lineHeight * lines.length + pad * 2));
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (int i = 0; i < lines.length; i++) {
            // Ascent is negative, so the top of line i sits at pad + i * lineHeight.
            float y = pad - fm.ascent + i * lineHeight;
            // The stroke is drawn before the fill so that the white fill covers the inner half of
            // the outline.
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            paint.setColor(0xFF222222);
            canvas.drawText(lines[i], width / 2f, y, paint);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.WHITE);
            canvas.drawText(lines[i], width / 2f, y, paint);
        }
        return bitmap;
    }
}
