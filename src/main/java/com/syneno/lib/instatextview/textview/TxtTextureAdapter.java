/*
 * Fills the texture gallery with one BorderImageView per texture from TextTextureManager, each
 * showing that texture's icon bitmap. Items and ids are just their positions. Cell size comes from
 * the pixel values set through setItemSize.
 */
package com.syneno.lib.instatextview.textview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;

import com.syneno.lib.instatextview.resource.TextureRes;
import com.syneno.lib.instatextview.resource.manager.TextTextureManager;

import mobi.alriro.lib.sysutillib.ScreenInfoUtil;
import mobi.alriro.lib.view.image.BorderImageView;

public class TxtTextureAdapter extends TextureGalleryView.TextureAdapter {
    public TxtTextureAdapter(Context context){
        super(context);
        // Assigns the inherited manager field that TextureGalleryView's selection listener reads.
        manager = TextTextureManager.getInstance(context);
    }

    @Override
    public int getCount() {
        return manager.getCount();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BorderImageView v;
        if (convertView == null) {
            v = new BorderImageView(context);
            // Layout params are only set on newly created views, so a later setItemSize affects
            // only cells built after it.
            v.setLayoutParams(new Gallery.LayoutParams(mItemWidth, mItemHeight));
        } else {
            v = (BorderImageView) convertView;
        }

        // At or past the manager's count, the view is returned without a new bitmap.
        if (position < manager.getCount()) {
            TextureRes res = (TextureRes) manager.getRes(position);
            v.setImageBitmap(res.getIconBitmap());
        }

        return v;
    }

    @Override
    public void setItemSize(int itemWidth,int itemHeight){
        this.mItemWidth = ScreenInfoUtil.dip2px(context, itemWidth);
        this.mItemHeight = ScreenInfoUtil.dip2px(context, itemHeight);
    }
}
