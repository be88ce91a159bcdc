/*
 * Dialog-style panel for picking one of three export qualities. On creation it restores the saved
 * choice from preferences, checks the matching radio button and copies the choice into the static
 * SysConfig.EXPORT_SIZE. Later checks write both the preference and that static field. The content
 * box is sized from the screen width, and one click listener serves both the panel and its cancel
 * button.
 */
package com.syneno.collagemaker1.widget;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.syneno.collagemaker1.R;
import com.syneno.collagemaker1.activity.SysConfig;
import com.syneno.collagemaker1.application.FotoCollageApplication;

import mobi.alriro.lib.sysutillib.PreferencesUtil;
import mobi.alriro.lib.sysutillib.ScreenInfoUtil;

public class QualityLayout extends FrameLayout {

    /**
     * Both shorter constructors lead into the three-argument one, so initLayout runs once
     * whichever constructor is used.
     */
    public QualityLayout(@NonNull Context context) {
        this(context, null);
    }

    public QualityLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QualityLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout();
    }

    private void initLayout() {
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.layout_quality, this, true);
        RadioGroup group = (RadioGroup) findViewById(R.id.group);
        final RadioButton mini = (RadioButton) findViewById(R.id.radio_mini);
        final RadioButton middle = (RadioButton) findViewById(R.id.radio_middle);
        final RadioButton large = (RadioButton) findViewById(R.id.radio_large);
        // Any value other than MINI or MIDDLE, including an unknown stored value, selects LARGE.
        // getSize reads preferences again for each comparison.
        if (getSize() == SysConfig.MINI) {
            mini.setChecked(true);
            SysConfig.EXPORT_SIZE = SysConfig.MINI;
        } else if (getSize() == SysConfig.MIDDLE) {
            middle.setChecked(true);
            SysConfig.EXPORT_SIZE = SysConfig.MIDDLE;
        } else {
            large.setChecked(true);
            SysConfig.EXPORT_SIZE = SysConfig.LARGE;
        }
        TextView cancel = (TextView) findViewById(R.id.btn_quality_cancel);
        TextView title = (TextView) findViewById(R.id.title);
        cancel.setTypeface(FotoCollageApplication.TextFont);
        title.setTypeface(FotoCollageApplication.TextFont);
        middle.setTypeface(FotoCollageApplication.TextFont);
        mini.setTypeface(FotoCollageApplication.TextFont);
        large.setTypeface(FotoCollageApplication.TextFont);
        // The listener is registered after the initial check, so restoring the saved choice does
        // not write it back.
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                if (checkedId == middle.getId()) {
                    saveSize(SysConfig.MIDDLE);
                    SysConfig.EXPORT_SIZE = SysConfig.MIDDLE;
                } else if (checkedId == mini.getId()) {
                    saveSize(SysConfig.MINI);
                    SysConfig.EXPORT_SIZE = SysConfig.MINI;
                } else {
                    saveSize(SysConfig.LARGE);
                    SysConfig.EXPORT_SIZE = SysConfig.LARGE;
                }
            }
        });
        LinearLayout content = (LinearLayout) findViewById(R.id.content);
        // LayoutParams here is FrameLayout.LayoutParams, because this class extends FrameLayout.
        FrameLayout.LayoutParams params = (LayoutParams) content.getLayoutParams();
        // On a 1080px-wide screen the width is 1080*0.694 = 749 after truncation and the height is
        // 749*0.920 = 689.
        params.width = (int) (ScreenInfoUtil.screenWidth(getContext()) * 0.694f);
        params.height = (int) (params.width * 0.920f);
        content.setLayoutParams(params);
    }

    /**
     * The same listener handles taps on the panel itself and on the cancel button.
     */
    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        super.setOnClickListener(l);
        findViewById(R.id.btn_quality_cancel).setOnClickListener(l);
    }

    private void saveSize(int size) {
        PreferencesUtil.save(getContext(), "export_size", "size",
                size);
    }

    /**
     * A stored 0 maps to LARGE, and any other stored value is returned unchanged. When the value
     * is nonzero, preferences are read twice.
     */
    private int getSize() {
        return PreferencesUtil.getInt(getContext(), "export_size", "size") == 0 ?
                SysConfig.LARGE : PreferencesUtil.getInt(getContext(), "export_size", "size");
    }


}
