package com.syneno.collagemaker1.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.content.CursorLoader;
import android.support.v4.os.OperationCanceledException;

/**
 * A CursorLoader whose failing query yields a null cursor instead of an exception, so the gallery
 * shows its empty state when the media store cannot be read.
 */
public class SuppressExceptionCursorLoader extends CursorLoader {

    public SuppressExceptionCursorLoader(Context context, Uri uri, String[] projection, String selection,
                                         String[] selectionArgs, String sortOrder) {
        super(context, uri, projection, selection, selectionArgs, sortOrder);
    }

    @Override
    public Cursor loadInBackground() {
        try {
            return super.loadInBackground();
        } catch (OperationCanceledException e) {
            // A cancelled load is the loader's own business: it drops the result.
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
