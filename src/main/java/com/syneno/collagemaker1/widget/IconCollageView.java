/*
 * Tile for one collage layout choice, made of a background image, a container for added child
 * views, a shadow view drawn from a LayoutPuzzle, a selection mask and a title. addView and
 * removeAllViews are redirected into the container, so callers fill the tile without touching the
 * inflated views around it. setSelected swaps the title colour and mask visibility, and recycle
 * frees the background bitmap.
 */
package com.syneno.collagemaker1.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syneno.collagemaker1.R;
import com.syneno.collagemaker1.activity.SysConfig;
import com.syneno.collagemaker1.application.FotoCollageApplication;
import com.syneno.collagemaker1.view.ShadowBackgroundView;

import mobi.alriro.lib.bitmap.BitmapUtil;
import mobi.alriro.lib.sysutillib.ScreenInfoUtil;
import mobi.alriro.newsticker.collagelib.create.LayoutPuzzle;

public class IconCollageView extends RelativeLayout {

    private RelativeLayout conteneur;
    private ImageView bgImage;
    private ShadowBackgroundView icon_shadow_view;

    private OnClickListener listener;
    private TextView title;
    private View selectMask;

    public IconCollageView(Context context) {
        super(context);
        iniView();
    }

    private void iniView() {
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_icon_collage, this, true);
        bgImage = (ImageView) findViewById(R.id.bg_image);
        conteneur = (RelativeLayout) findViewById(R.id.conteneur);
        selectMask= findViewById(R.id.selected_mask);
        icon_shadow_view = (ShadowBackgroundView) findViewById(R.id.icon_shadow_view);
        title = (TextView) findViewById(R.id.icon_title);

        // On small screens the tile is shrunk: the background and mask become 57dp squares and the
        // container and shadow 55dp, all centred.
        if(SysConfig.isMinScreen()) {
            int width = ScreenInfoUtil.dip2px(getContext(), 57f);
            int height = ScreenInfoUtil.dip2px(getContext(), 57f);

            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, height);
            lp.gravity = Gravity.CENTER;
            bgImage.setLayoutParams(lp);

            width = ScreenInfoUtil.dip2px(getContext(), 55f);
            height = ScreenInfoUtil.dip2px(getContext(), 55f);

            // This one params object is shared by the container and the shadow view below, so both
            // get identical size and gravity.
            FrameLayout.LayoutParams lp2 = new FrameLayout.LayoutParams(width, height);
            lp2.gravity = Gravity.CENTER;
            conteneur.setLayoutParams(lp2);

            // The mask gets a fresh params object rather than reusing the background's, though
            // with the same 57dp size.
            lp = new FrameLayout.LayoutParams(ScreenInfoUtil.dip2px(getContext(), 57f),
                    ScreenInfoUtil.dip2px(getContext(), 57f));
            lp.gravity = Gravity.CENTER;
            selectMask.setLayoutParams(lp);
            icon_shadow_view.setLayoutParams(lp2);
        }
        title.setTypeface(FotoCollageApplication.TextFont);

    }

    /**
     * Children go into the container, not into this layout; if the container has not been found,
     * the child is dropped.
     */
    @Override
    public void addView(View child) {
        if (conteneur != null) {
            conteneur.addView(child);
        }
    }

    public void setPuzzle(LayoutPuzzle puzzle) {
        icon_shadow_view.setPuzzle(puzzle);
    }

    public void setShadowVisibility(int visibility){
        // Calls the shadow view's disableHardwareRendering on itself before changing its
        // visibility.
        icon_shadow_view.disableHardwareRendering(icon_shadow_view);
        icon_shadow_view.setVisibility(visibility);
    }

    public void setBgBitmap(Bitmap bgBitmap) {
        bgImage.setImageBitmap(bgBitmap);
    }

    /**
     * Does not call super, so only the title colour and mask change; the View's own selected state
     * stays as it was.
     */
    @Override
    public void setSelected(boolean selected){
        if(selected){
            setTitleColor(Color.WHITE);
            selectMask.setVisibility(VISIBLE);
        }else{
            // Unselected titles are white with alpha 0x4d, about 30% opaque.
            setTitleColor(Color.parseColor("#4dffffff"));
            selectMask.setVisibility(INVISIBLE);
        }
    }

    public void setTitleColor(int color){
        title.setTextColor(color);
    }

    public void setTitle(String str){
        title.setText(str);
    }

    @Override
    public void removeAllViews() {
        if (conteneur != null) {
            conteneur.removeAllViews();
        }
    }

    /**
     * Recycles the background bitmap through BitmapUtil and drops the reference, so setBgBitmap
     * must not be called afterwards.
     */
    public void recycle(){
        BitmapUtil.RecycleImageView(bgImage);
        bgImage = null;
    }
}
