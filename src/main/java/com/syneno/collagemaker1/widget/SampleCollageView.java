/*
 * Square preview of a sample collage that acts as one large button. A background image and a
 * container, both sized to seven eighths of the screen width and centred, hold the preview, and
 * addView and removeAllViews go to the container. dispatchTouchEvent swallows all touches, and
 * each finger lift calls the stored click listener.
 */
package com.syneno.collagemaker1.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.syneno.collagemaker1.R;

import mobi.alriro.lib.sysutillib.ScreenInfoUtil;

public class SampleCollageView extends RelativeLayout {

    private RelativeLayout conteneur;
    private ImageView bgImage;
    private OnClickListener listener;

    public SampleCollageView(Context context) {
        super(context);
        iniView();
    }

    /**
     * Stores the listener without calling super, so the View's own click handling never sees it;
     * dispatchTouchEvent calls it instead.
     */
    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        this.listener = l;
    }

    private void iniView() {
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_sample_collage, this, true);
        bgImage = (ImageView) findViewById(R.id.bg_image);
        conteneur = (RelativeLayout) findViewById(R.id.conteneur);

        int w = ScreenInfoUtil.screenWidth(getContext());

        // The preview side is the screen width minus an eighth, e.g. 1080-135=945px.
        LayoutParams layoutParams = new LayoutParams(w - (w / 8), w - (w / 8));
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        bgImage.setLayoutParams(layoutParams);

        LayoutParams lp = new LayoutParams(w - (w / 8), w - (w / 8));
        lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        conteneur.setLayoutParams(lp);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
                if (listener != null) {
                    listener.onClick(null);
                }
                break;
        }
        return true;
    }

    /**
     * If the container is null, the child is dropped.
     */
    @Override
    public void addView(View child) {
        if (conteneur != null) {
            conteneur.addView(child);
        }
    }

    public void setBgBitmap(Bitmap bgBitmap) {
        bgImage.setImageBitmap(bgBitmap);
    }

    @Override
    public void removeAllViews() {
        if (conteneur != null) {
            conteneur.removeAllViews();
        }
    }
}
