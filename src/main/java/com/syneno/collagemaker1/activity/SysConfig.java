/*
 * Holds app-wide ad unit IDs and bitmap size limits scaled to the device's heap class. The size
 * fields are computed once, at class load, by calling getImageQuality, so
 * FotoCollageApplication.context must already be set by then. EXPORT_SIZE uses LARGE when the
 * stored preference reads 0.
 */
package com.syneno.collagemaker1.activity;

import android.app.ActivityManager;
import android.content.Context;

import com.syneno.collagemaker1.application.FotoCollageApplication;

import mobi.alriro.lib.sysutillib.PreferencesUtil;
import mobi.alriro.lib.sysutillib.ScreenInfoUtil;

public class SysConfig {

	public static String facebook_banner_collage_id="YOUR_FACEBOOK_BANNER_COLLAGE_ID";
	public static String facebook_banner_share_id="YOUR_FACEBOOK_BANNER_SHARE_ID";
	public static String facebook_fullad_id="YOUR_FACEBOOK_FULLAD_ID";
	public static String admob_collage_id="YOUR_ADMOB_COLLAGE_ID";

	public static int MINI = (int) (getImageQuality() * 0.5f);
	public static int MIDDLE = (int) (getImageQuality() * 0.7f);//中等尺寸
	public static int LARGE = getImageQuality();//大尺寸
	public static int EXPORT_SIZE = PreferencesUtil.getInt(FotoCollageApplication.context, "export_size", "size") == 0 ? LARGE : PreferencesUtil.getInt(FotoCollageApplication.context, "export_size", "size");//export的尺寸: the size saved by QualityLayout, else the largest.
	public static int MINIMGSIZE = 250;
	/**
	 * Computes sqrt(heapMB × 0.068 / 4 × 10^6), capped at 2200. For example, 256 MB gives about
	 * 2086 (so MINI 1043 and MIDDLE 1460), while 512 MB gives about 2950, which is capped to 2200.
	 */
	public static int getImageQuality() {
		ActivityManager am = (ActivityManager) FotoCollageApplication.context.getSystemService(Context.ACTIVITY_SERVICE);
		int heapSize = am.getMemoryClass();
		double imgSize = Math.sqrt(heapSize * 0.068f / 4f * 1e6f);
		if (imgSize > 2200.0) {
			imgSize = 2200.0;
		}
		return (int) imgSize;
	}
	
	public static boolean isMinScreen(){
		return ScreenInfoUtil.screenWidth(FotoCollageApplication.context) <= 480;
	}
	
}
