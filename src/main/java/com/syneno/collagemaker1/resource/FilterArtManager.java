/*
 * Keeps one process-wide catalog of GPU filters for a picker. Each GPUFilterRes pairs an internal
 * name with a filter type and a short label shown in white on its FILTERED-type icon. Position 0
 * is the no-filter entry. getIndexOf maps a filter type back to its position and falls back to
 * that entry. dispose releases the items but keeps the catalog.
 */
package com.syneno.collagemaker1.resource;

import android.content.Context;
import android.graphics.Color;

import com.syneno.instafilter.resource.GPUFilterRes;
import com.syneno.lib.filter.gpu.GPUFilterType;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.lib.resource.WBRes;
import mobi.alriro.lib.resource.manager.WBManager;

/**
 * 滤镜资源管理类
 */
public class FilterArtManager implements WBManager {

	private static FilterArtManager bManager;

	private List<GPUFilterRes> resList = new ArrayList<GPUFilterRes>();
	private String strValue;
	private Context mContext;

	/**
	 * Not synchronized. The first context is kept for every item, and later contexts are ignored.
	 */
	public static FilterArtManager getSingletManager(Context context) {
		if (bManager == null) {
			bManager = new FilterArtManager(context);
		}
		return bManager;
	}

	/**
	 * The add order defines 36 positions: 0 is "-", 1 to 6 are N1 to N6, 7 to 11 are L1 to L5, 12
	 * to 17 are S1 to S6, and 18 to 35 are A1 to A18. Internal names do not follow label order
	 * ("f19" is L1, "f32" is N1), so name and position lookups must not be mixed up.
	 */
	private FilterArtManager(Context context) {
		this.mContext = context;
		
		resList.add(initAssetItem("f0",GPUFilterType.NOFILTER, "-"));
		resList.add(initAssetItem("f32",GPUFilterType.PIXEL_P13, "N1"));
		resList.add(initAssetItem("f33",GPUFilterType.PIXEL_P14, "N2"));
		resList.add(initAssetItem("f34",GPUFilterType.PIXEL_P15, "N3"));
		resList.add(initAssetItem("f35",GPUFilterType.PIXEL_P16, "N4"));
		resList.add(initAssetItem("f36",GPUFilterType.PIXEL_P17, "N5"));
		resList.add(initAssetItem("f37",GPUFilterType.PIXEL_P18, "N6"));
		resList.add(initAssetItem("f19",GPUFilterType.LOOKUP_01, "L1"));
		resList.add(initAssetItem("f21",GPUFilterType.LOOKUP_03, "L2"));
		resList.add(initAssetItem("f23",GPUFilterType.LOOKUP_05, "L3"));
		resList.add(initAssetItem("f24",GPUFilterType.LOOKUP_12, "L4"));
		resList.add(initAssetItem("f25",GPUFilterType.LOOKUP_14, "L5"));
		resList.add(initAssetItem("f38",GPUFilterType.PIXEL_P1, "S1"));
		resList.add(initAssetItem("f39",GPUFilterType.PIXEL_P2, "S2"));
		resList.add(initAssetItem("f40",GPUFilterType.PIXEL_P3, "S3"));
		resList.add(initAssetItem("f41",GPUFilterType.PIXEL_P4, "S4"));
		resList.add(initAssetItem("f42",GPUFilterType.PIXEL_P5, "S5"));
		resList.add(initAssetItem("f43",GPUFilterType.PIXEL_P6, "S6"));
		resList.add(initAssetItem("f1", GPUFilterType.TONE_YOUNG, "A1"));
		resList.add(initAssetItem("f2", GPUFilterType.TONE_WARM, "A2"));
		resList.add(initAssetItem("f3", GPUFilterType.TONE_NATURAL, "A3"));
		resList.add(initAssetItem("f4", GPUFilterType.TONE_ROMANCE, "A4"));
		resList.add(initAssetItem("f5", GPUFilterType.TONE_PURE, "A5"));
		resList.add(initAssetItem("f6", GPUFilterType.TONE_TIME, "A6"));
		resList.add(initAssetItem("f7", GPUFilterType.TONE_MORNING,"A7"));
		resList.add(initAssetItem("f8", GPUFilterType.TONE_ONCE,  "A8"));
		resList.add(initAssetItem("f9", GPUFilterType.TONE_CUPCAKE,  "A9"));
		resList.add(initAssetItem("f10", GPUFilterType.TONE_FROYO,  "A10"));
		resList.add(initAssetItem("f11", GPUFilterType.TONE_ECLAIR,  "A11"));
		resList.add(initAssetItem("f12", GPUFilterType.TONE_APPLE,  "A12"));
        resList.add(initAssetItem("f13", GPUFilterType.TONE_CHERRY,  "A13"));
		resList.add(initAssetItem("f14", GPUFilterType.TONE_COCONUT,  "A14"));
		resList.add(initAssetItem("f15", GPUFilterType.TONE_PINK,  "A15"));
		resList.add(initAssetItem("f16", GPUFilterType.TONE_YELLOW,  "A16"));
		resList.add(initAssetItem("f17", GPUFilterType.TONE_HULK,  "A17"));
		resList.add(initAssetItem("f18", GPUFilterType.TONE_BLUE,  "A18"));

	}

	/**
	 * 初始化一项滤镜资源
	 * 
	 * @param name
	 */
	protected GPUFilterRes initAssetItem(String name,
			GPUFilterType filterType, String showText) {
		// Sets no icon file. The icon location is FILTERED, and every item gets visible white
		// label text.
		GPUFilterRes item = new GPUFilterRes();
		item.setContext(mContext);
		item.setName(name);
		item.setIconType(WBRes.LocationType.FILTERED);
		item.setFilterType(filterType);
		item.setIsShowText(true);
		item.setTextColor(Color.WHITE);
		item.setShowText(showText);
		return item;
	}

	/**
	 * 初始化一项滤镜资源
	 * 
	 * @param name
	 */
	protected GPUFilterRes initAssetItem(String name,
			GPUFilterType filterType, String icon_path, String showText) {
		// Unlike the three-argument version, this one takes an icon file path and marks the icon
		// location as RES.
		GPUFilterRes item = new GPUFilterRes();
		item.setContext(mContext);
		item.setName(name);
		item.setIconFileName(icon_path);
		item.setIconType(WBRes.LocationType.RES);
		item.setFilterType(filterType);
		item.setIsShowText(true);
		item.setTextColor(Color.WHITE);
		item.setShowText(showText);
		return item;
	}

	@Override
	public int getCount() {
		return resList.size();
	}

	@Override
	public WBRes getRes(int pos) {
		// A position outside 0 to 35 throws IndexOutOfBoundsException.
		return resList.get(pos);
	}

	@Override
	public WBRes getRes(String name) {
		// A linear scan returns the first exact name match, or null. For example, "f21" gives the
		// LOOKUP_03 entry labelled L2. name must not be null.
		WBRes res = null;
		for(int i=0;i<resList.size();i++){
			WBRes mres = resList.get(i);
			if(mres.getName().compareTo(name)==0){
				res =mres;
				break;
			}
		}
		return res;
	}

	@Override
	public boolean isRes(String fileName) {
		return false;
	}

	/**
	 * Returns the first position whose type is filterType. For example, LOOKUP_05 gives 9. An
	 * absent type also gives 0, which is indistinguishable from NOFILTER.
	 */
	public int getIndexOf(GPUFilterType filterType){
		for(int i=0;i<resList.size();i++){
			GPUFilterRes res =  resList.get(i);
			if(res.getFilterType()==filterType){
				return i;
			}
		}
		return 0;
		
	}
	
	/**
	 * Each item's dispose is called, but the list and the singleton remain, so later
	 * getSingletManager calls return these same items.
	 */
	public void dispose(){
		if(resList!=null){
			for(GPUFilterRes res:resList){
				res.dispose();
			}
		}
	}
}
