/*
 * Shows a single finish button from an inflated layout and reports its clicks through
 * OnBackMenuBarListener.onClickFinish, ignoring them while no listener is set.
 */
package com.syneno.collagemaker1.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.syneno.collagemaker1.R;

public class BackSuperiorMenuBar extends FrameLayout {

    private View finishBtn;

    public interface OnBackMenuBarListener{
        void onClickFinish();
    }

    private OnBackMenuBarListener onBackMenuBarListener;
    
    public BackSuperiorMenuBar(Context context) {
        super(context);
        iniView();
    }
    
    private void iniView(){
    	LayoutInflater inflater = (LayoutInflater) getContext()
    			.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_back_superior_menu, this, true);
        finishBtn = findViewById(R.id.btn_finish);
        finishBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is read at click time, so a listener set after construction still
                // takes effect.
                if (onBackMenuBarListener != null) onBackMenuBarListener.onClickFinish();
            }
        });
    }

    public void setOnBackMenuBarListener(OnBackMenuBarListener onBackMenuBarListener) {
        this.onBackMenuBarListener = onBackMenuBarListener;
    }
}
