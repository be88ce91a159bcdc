/*
 * Builds a bottom panel from one inflated layout that has a mode button and two seek bars, and
 * forwards user input to a single AdjustBarInProgressListener. The button reports a boolean margin
 * mode. The first bar reports through onProgressChanged and the second through onRoundChanged. The
 * owner pushes values back with the setters, and because the bar callbacks ignore fromUser, those
 * programmatic changes reach the listener as well.
 */
package com.syneno.collagemaker1.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import com.syneno.collagemaker1.R;
import com.socks.library.KLog;

/**
 * 图片的调整底部布局视图
 */
public class AdjustBarView extends FrameLayout {

    private View paddingModelBtn;
    private OnClickListener listener;

    public interface AdjustBarInProgressListener{
        void onMarginModeChanged(boolean marginMode);
        void onProgressChanged(int pro);
        void onRoundChanged(int round);
    }
    
    private SeekBar seekBar_in;
    private SeekBar seekRoundBar;
    
    private AdjustBarInProgressListener adjustBarProgressListener;
    
    public AdjustBarView(Context context) {
        super(context);
        iniView();
    }

    private void iniView(){
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_adjust_bar, this, true);

        paddingModelBtn = findViewById(R.id.btn_padding_model);

        // The button's selected state is read before it is changed, so each click alternates. If
        // the button is selected, the listener gets true and setSelectPaddingModel(true) deselects
        // it; the next click then reports false and reselects it. With no listener set, a click
        // does nothing and the state stays as it is.
        paddingModelBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(adjustBarProgressListener != null){
                    if(paddingModelBtn.isSelected()) {
                        adjustBarProgressListener.onMarginModeChanged(true);
                        setSelectPaddingModel(true);
                    }else {
                        adjustBarProgressListener.onMarginModeChanged(false);
                        setSelectPaddingModel(false);
                    }
                }
            }
        });

        seekBar_in = (SeekBar) findViewById(R.id.adjust_seek_bar_in);
        seekBar_in.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                    boolean fromUser) {
                // fromUser is not checked, so setSeekBarInProgress also reaches this callback.
                if(adjustBarProgressListener != null) {
                    adjustBarProgressListener.onProgressChanged(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }});

        seekRoundBar = (SeekBar) findViewById(R.id.adjust_seek_bar_round);
        seekRoundBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if(adjustBarProgressListener != null) {
                    adjustBarProgressListener.onRoundChanged(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * The stored state is inverted: margin mode true leaves the button unselected, and false
     * selects it.
     */
    public void setSelectPaddingModel(boolean marginMode) {
        paddingModelBtn.setSelected(!marginMode);
    }

    public void setAdjustBarProgressListener(AdjustBarInProgressListener adjustBarProgressListener) {
        this.adjustBarProgressListener = adjustBarProgressListener;
    }

    private void showSelected(View v){
    }
    
    public void setSwitchOnClcikListener(OnClickListener listener) {
        this.listener=listener;
    }
    
    
    /**
     * SeekBar clamps the value to its range, and a changed value is reported to the listener as
     * onProgressChanged.
     */
    public void setSeekBarInProgress(int pro) {
        if (seekBar_in != null) {
            seekBar_in.setProgress(pro);
        }
    }

    /**
     * Only logs through KLog when the view is garbage collected.
     */
    @Override
    protected void finalize() throws Throwable {
        KLog.e();
        super.finalize();
    }

    /**
     * Same as setSeekBarInProgress for the second bar; a changed value arrives at the listener as
     * onRoundChanged.
     */
    public void setSeekRoundBarProgress(int pro) {
        if (seekRoundBar != null) {
            seekRoundBar.setProgress(pro);
        }
    }

}
