/*
 * Shows a finished crop in a gallery cell only when the cell's holder still has showUri equal to
 * the uri this listener was built with; a missing or recycled bitmap shows the launcher icon
 * instead.
 */
package com.syneno.collagemaker1.widget.adapters;

import android.graphics.Bitmap;
import android.net.Uri;

import com.syneno.collagemaker1.R;

import mobi.alriro.lib.bitmap.OnBitmapCropListener;

class CropFinishListener implements OnBitmapCropListener {
    final GalleryMediaAdapter adapter;
    final GalleryMediaAdapter.ViewHolder holder;
    final Uri uri;

    CropFinishListener(GalleryMediaAdapter adapter, GalleryMediaAdapter.ViewHolder holder,Uri uri) {
        this.adapter = adapter;
        this.holder = holder;
        this.uri = uri;
    }
    @Override
    public void onBitmapCropFinish(final Bitmap bitmap) {
        // Any result for a uri the holder no longer shows is dropped, so that cell's image is left
        // unchanged.
        if(holder.showUri != null && holder.showUri.equals(uri)){
            if(bitmap != null && !bitmap.isRecycled()){
                holder.imageView.setImageBitmap(bitmap);
            }else {
                holder.imageView.setImageResource(R.mipmap.ic_launcher);
            }

        }
    }
}
