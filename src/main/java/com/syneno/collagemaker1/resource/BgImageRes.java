/*
 * Extends the base image resource with a background kind and a display name, and decodes asset
 * bitmaps with arguments chosen from the memory tier set in FotoCollageApplication. Items start as
 * IMAGE, and managers overwrite the kind with setBgType.
 */
package com.syneno.collagemaker1.resource;

import android.graphics.Bitmap;

import com.syneno.collagemaker1.application.FotoCollageApplication;
import com.socks.library.KLog;

import mobi.alriro.lib.bitmap.BitmapUtil;
import mobi.alriro.lib.resource.WBImageRes;
import mobi.alriro.lib.resource.WBRes;

public class BgImageRes extends WBImageRes {
	private BgResType bgType;
	private String showName;
	public BgImageRes() {
		super();
		bgType = BgResType.IMAGE;
	}

	/**
	 * With no image location the result is null. Asset images are decoded with 3 as the last
	 * argument in every branch. Other location types defer to the superclass.
	 */
	@Override
	public Bitmap getLocalImageBitmap() {
		Bitmap bitmap;
		if (imageType == null) {
			bitmap = null;
			KLog.e();
		} else if (imageType == WBRes.LocationType.ASSERT) {
			if(FotoCollageApplication.isLowMemoryDevice){
				KLog.e();
				bitmap = BitmapUtil.getImageFromAssetsFile(getResources(),
						imageFileName,3);
			}else{
				// Outside low-memory devices an OutOfMemoryError gets one garbage-collection
				// request and one retry. A second error propagates to the caller.
				try {
					KLog.e();
					bitmap = BitmapUtil.getImageFromAssetsFile(getResources(),
							imageFileName,3);
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
					System.gc();
					bitmap = BitmapUtil.getImageFromAssetsFile(getResources(),
							imageFileName,3);
				}
			}
			
		} else {
			bitmap = super.getLocalImageBitmap();

		}
		return bitmap;
	}
	/**
	 * Asset icons pass 4 on low-memory devices, 2 on middle ones, and no extra argument on large
	 * ones. Non-asset icons use the superclass.
	 */
	@Override
	public Bitmap getIconBitmap() {
		return getIconType() == WBRes.LocationType.ASSERT ? FotoCollageApplication.isLowMemoryDevice ? BitmapUtil.getImageFromAssetsFile(getResources(), getIconFileName(),4)
							: FotoCollageApplication.isMiddleMemoryDevice ? BitmapUtil.getImageFromAssetsFile(getResources(), getIconFileName(),2)
									: BitmapUtil.getImageFromAssetsFile(getResources(), getIconFileName()): super.getIconBitmap();
	}

	public BgResType getBgType() {
		return bgType;
	}

	public void setBgType(BgResType bgType) {
		this.bgType = bgType;
	}

	public String getShowName() {
		return showName;
	}

	public void setShowName(String showName) {
		this.showName = showName;
	}

}
