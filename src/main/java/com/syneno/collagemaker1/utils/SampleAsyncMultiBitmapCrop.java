package com.syneno.collagemaker1.utils;

import android.content.Context;
import android.net.Uri;

import java.util.List;

import mobi.alriro.lib.bitmap.multi.AsyncMultiBitmapsCrop;

/**
 * Decodes the chosen photos, at most size px a side, for the template thumbnails. The listener
 * gets the bitmaps in URI order.
 */
public class SampleAsyncMultiBitmapCrop {

    public static void AsyncMutiBitmapCropExecute(Context context, List<Uri> uris, int size,
                                                  AsyncMultiBitmapsCrop.OnMultiBitmapCropListener listener) {
        AsyncMultiBitmapsCrop.AsyncMultiBitmapCropExecute(context, uris, size, listener);
    }
}
