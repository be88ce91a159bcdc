package com.syneno.lib.filter.listener;

import android.graphics.Bitmap;

/**
 * Receives the result of an asynchronous filter run, on the main thread.
 */
public interface OnPostFilteredListener {
    void postFiltered(Bitmap result);
}
