package vn.tungdx.mediapicker.utils;

import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Stand-in for the media-picker library class vn.tungdx.mediapicker.utils.MediaUtils: the
 * MediaStore projections the gallery queries with, and the content Uri of a cursor's current row.
 */
public final class MediaUtils {
    public static final String[] PROJECT_PHOTO = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA};
    public static final String[] PROJECT_VIDEO = {MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA};

    private MediaUtils() {
    }

    /** For example content://media/external/images/media/42 for the row with _id 42. */
    public static Uri getPhotoUri(Cursor cursor) {
        return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID)));
    }

    public static Uri getVideoUri(Cursor cursor) {
        return ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID)));
    }
}
