package vn.tungdx.mediapicker.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.ImageView;

import vn.tungdx.mediapicker.R;

/**
 * Stand-in for the media-picker library view vn.tungdx.mediapicker.widget.PickerImageView: an
 * ImageView that shows its selected state. When selected it draws a border of dimen
 * picker_border_size in color picker_color (res/values/picker.xml) over the image.
 */
public class PickerImageView extends ImageView {
    private final Paint borderPaint = new Paint();
    private final int borderSize;

    public PickerImageView(Context context) {
        this(context, null);
    }

    public PickerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderSize = getResources().getDimensionPixelSize(R.dimen.picker_border_size);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(borderSize);
        borderPaint.setColor(ContextCompat.getColor(context, R.color.picker_color));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isSelected()) {
            // The stroke is centred on the rectangle, so inset by half of it to keep it inside.
            float half = borderSize / 2f;
            canvas.drawRect(half, half, getWidth() - half, getHeight() - half, borderPaint);
        }
    }
}
