/*
 * Wraps a single seek bar and a confirm button that are inflated from one layout, with the bar
 * starting at 100. The layout keeps no state of its own. Callers attach their own SeekBar listener
 * and click listener, and the layout hands them straight to the child views.
 */
package com.syneno.collagemaker1.widget;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import com.syneno.collagemaker1.R;
import com.socks.library.KLog;

/**
 * 调整滑动布局
 */
public class AdjustFilterLayout extends FrameLayout{

    private SeekBar seekBar;
    private FrameLayout btnConfrim;


    /**
     * The one- and two-argument constructors both chain to the three-argument one, so initLayout
     * runs exactly once per instance.
     */
    public AdjustFilterLayout(@NonNull Context context) {
        this(context,null);
    }

    public AdjustFilterLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public AdjustFilterLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout();
    }
    private void initLayout(){
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.layout_adjust_filter, this, true);
        seekBar = (SeekBar) findViewById(R.id.adjust_seek_bar);
        btnConfrim = (FrameLayout) findViewById(R.id.btn_confirm);
        // Progress is set before any listener can be attached, so the initial 100 triggers no
        // caller callback; SeekBar clamps it if the layout's max is lower.
        seekBar.setProgress(100);
    }

    /**
     * Replaces any previous listener on the bar; passing null detaches it.
     */
    public void setOnProgressChangeListener(SeekBar.OnSeekBarChangeListener listener){
        seekBar.setOnSeekBarChangeListener(listener);
    }
    public void btnConfirmClickListener(View.OnClickListener listener){
        btnConfrim.setOnClickListener(listener);
    }

    @Override
    protected void finalize() throws Throwable {
        KLog.e();
        super.finalize();
    }

}
