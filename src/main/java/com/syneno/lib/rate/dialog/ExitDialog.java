/*
 * Shows a two-button exit confirmation dialog whose title, button labels, fonts and click handlers
 * all come from the caller. onCreate inflates the layout and looks up the views, and the three
 * setters write into those views. The setters therefore work only after onCreate has run, which
 * Dialog does on the first show() or create(); before that the fields are null and the setters
 * throw. The buttons do nothing until a listener is set on them.
 */
package com.syneno.lib.rate.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.syneno.lib.rate.R;

public class ExitDialog extends Dialog {

    private FrameLayout btn_exit_ok, btn_exit_cancel;
    private TextView txt_exit_title, txt_exit_cancel, txt_exit_ok;

    public ExitDialog(Context context) {
        super(context, R.style.dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_exit);
        txt_exit_title = (TextView) findViewById(R.id.txt_exit_title);
        txt_exit_cancel = (TextView) findViewById(R.id.txt_exit_cancel);
        txt_exit_ok = (TextView) findViewById(R.id.txt_exit_ok);
        btn_exit_ok = (FrameLayout) findViewById(R.id.btn_exit_ok);
        btn_exit_cancel = (FrameLayout) findViewById(R.id.btn_exit_cancel);

        // Ripple drawables need API 21, so older versions keep the button background from the
        // layout.
        if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            btn_exit_cancel.setBackgroundResource(R.drawable.ripple_bg);
            btn_exit_ok.setBackgroundResource(R.drawable.ripple_bg);
        }
    }

    /**
     * 设置标题
     * @param id
     * @param typeface
     */
    public void setExitTitle(int id, Typeface typeface) {
        txt_exit_title.setText(id);
        txt_exit_title.setTypeface(typeface);
    }

    /**
     * 设置按钮内容和点击事件
     * @param id
     * @param typeface
     * @param listener
     */
    public void setBtnOkListener(int id, Typeface typeface, View.OnClickListener listener){
        txt_exit_ok.setText(id);
        txt_exit_ok.setTypeface(typeface);
        // The listener is set on the FrameLayout rather than on the label, so the whole button
        // area responds to a tap.
        btn_exit_ok.setOnClickListener(listener);
    }

    /**
     * 设置按钮内容和点击事件
     * @param id
     * @param typeface
     * @param listener
     */
    public void setBtnCancelListener(int id, Typeface typeface, View.OnClickListener listener){
        txt_exit_cancel.setText(id);
        txt_exit_cancel.setTypeface(typeface);
        btn_exit_cancel.setOnClickListener(listener);
    }

}
