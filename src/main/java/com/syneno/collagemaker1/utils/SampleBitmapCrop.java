package com.syneno.collagemaker1.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import mobi.alriro.lib.bitmap.BitmapCrop;

public class SampleBitmapCrop {

	/** Decodes uri with its longer side at most size pixels; null when it cannot be read. */
	public static Bitmap CropItemImage(Context context, Uri uri, int size) {
		return BitmapCrop.CropItemImage(context, uri, size);
	}
}
