/*
 * Shows a row of color swatches built from hex strings plus a separate none button, and reports
 * taps through SelectColorListener. A swatch is drawn opaque, but its tap reports the same RGB
 * with alpha 0x77. The none button reports -1, which never equals a swatch value because swatch
 * values carry that alpha.
 */
package com.syneno.collagemaker1.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.syneno.collagemaker1.R;

import mobi.alriro.lib.sysutillib.ScreenInfoUtil;

import vn.tungdx.mediapicker.widget.PickerImageView;

/**
 * 颜色选择自定义View视图
 */
public class ColorBarView extends FrameLayout {

    public interface SelectColorListener {
        void onSelectColor(int color);
    }

    private SelectColorListener selectColorListener;

    private LinearLayout colorLayout;

    /**
     * Six-digit RGB hex without '#'. Each entry adds one swatch, and an invalid entry makes
     * Color.parseColor throw IllegalArgumentException during construction.
     */
    private String[] colors = {"f8d9f7", "f8e71c", "f5a623", "50e3c2", "7ed321", "4a90e2"};

    public ColorBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        iniView();
    }

    private void iniView(){
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_color_bar, this, true);

        colorLayout = (LinearLayout) findViewById(R.id.color_btns_layout);

        addColorView();

        findViewById(R.id.color_none).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(selectColorListener != null) {
                    selectColorListener.onSelectColor(-1);
                }
            }
        });
    }

    private void addColorView() {
        // Each swatch is a 60x100 dp cell holding a centered 50x60 dp colored image.
        for (int i=0;i< colors.length;i++) {
            FrameLayout colorView = new FrameLayout(getContext());
            LinearLayout.LayoutParams lp =
                    new LinearLayout.LayoutParams(ScreenInfoUtil.dip2px(getContext(),60),
                            ScreenInfoUtil.dip2px(getContext(),100));
            colorView.setLayoutParams(lp);
            PickerImageView colorImage = new PickerImageView(getContext());
            // With no alpha digits, parseColor treats the color as fully opaque.
            colorImage.setBackgroundColor(Color.parseColor("#" + colors[i]));
            FrameLayout.LayoutParams lp2 = new LayoutParams(ScreenInfoUtil.dip2px(getContext(),50),
                    ScreenInfoUtil.dip2px(getContext(),60));
            lp2.gravity = Gravity.CENTER;
            colorView.addView(colorImage, lp2);
            // A final copy of the loop index lets the anonymous listener capture it.
            final int index = i;
            colorView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(selectColorListener != null) {
                        // For example, "#77f8e71c" gives alpha 0x77 (119 of 255, about 47%) over
                        // f8e71c.
                        selectColorListener.onSelectColor(Color.parseColor("#77" + colors[index]));
                    }
                }
            });
            colorLayout.addView(colorView);
        }
    }

    public void setSelectColorListener(SelectColorListener selectColorListener) {
        this.selectColorListener = selectColorListener;
    }
}
