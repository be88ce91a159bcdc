package com.syneno.instafilter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.syneno.lib.filter.gpu.GPUFilterFactory;
import com.syneno.lib.filter.gpu.GPUFilterType;
import com.syneno.lib.filter.gpu.father.GPUImageFilter;
import com.syneno.lib.filter.listener.OnPostFilteredListener;

/**
 * STAND-IN for GPUFilter of the maker's GPU image-filter library (an OpenGL ES renderer that
 * cannot run here). Filters a copy of the bitmap on a worker thread with the CPU filters of this
 * stand-in and posts the result to the listener on the main thread. The input is left as it is;
 * a null input gives a null result.
 */
public class GPUFilter {

    public static void asyncFilterForType(Context context, Bitmap src, GPUFilterType type, OnPostFilteredListener listener) {
        asyncFilterForFilter(src, GPUFilterFactory.createFilterForType(context, type), listener);
    }

    public static void asyncFilterForFilter(final Bitmap src, final GPUImageFilter filter, final OnPostFilteredListener listener) {
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap result = filterBitmap(src, filter);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.postFiltered(result);
                        }
                    }
                });
            }
        }).start();
    }

    private static Bitmap filterBitmap(Bitmap src, GPUImageFilter filter) {
        if (src == null || src.isRecycled()) {
            return null;
        }
        int w = src.getWidth();
        int h = src.getHeight();
        int[] pixels = new int[w * h];
        src.getPixels(pixels, 0, w, 0, 0, w, h);
        filter.filterPixels(pixels);
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, w, 0, 0, w, h);
        return result;
    }
}
