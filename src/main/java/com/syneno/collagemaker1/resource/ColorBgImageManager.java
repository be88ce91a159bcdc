/*
 * Keeps one process-wide list of eleven background choices: five solid colors followed by six
 * asset images. Positions match the public bg_ constants, and names run "bg_1" to "bg_11" in the
 * same order. Callers read entries by position, or by exact name through getRes(String).
 */
package com.syneno.collagemaker1.resource;

import android.content.Context;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.lib.resource.WBRes;
import mobi.alriro.lib.resource.manager.WBManager;

public class ColorBgImageManager implements WBManager {
    private Context mContext;

    public static ColorBgImageManager colorBgImageManager;
    /**
     * Each constant is a list position. For example, bg_1 is 0, the white entry, and bg_11 is 10,
     * which loads img_bg_4.jpg. Asset file numbers do not follow the names (bg_6 loads img_bg_5,
     * bg_8 loads img_bg_1), so the constants, not the file names, identify entries.
     */
    public static final int bg_1 = 0;
    public static final int bg_2 = 1;
    public static final int bg_3 = 2;
    public static final int bg_4 = 3;
    public static final int bg_5 = 4;
    public static final int bg_6 = 5;
    public static final int bg_7 = 6;
    public static final int bg_8 = 7;
    public static final int bg_9 = 8;
    public static final int bg_10 = 9;
    public static final int bg_11 = 10;

    /**
     * resList is a field initializer, and Java runs it before this constructor body even though it
     * is declared lower down, so the adds below see a non-empty-safe list.
     */
    private ColorBgImageManager(Context context) {
        this.mContext = context;
        resList.add(initResItem("bg_1", Color.WHITE));
        resList.add(initResItem("bg_2", Color.BLACK));
        resList.add(initResItem("bg_3", Color.parseColor("#4285f4")));
        resList.add(initResItem("bg_4", Color.parseColor("#FF4081")));
        resList.add(initResItem("bg_5", Color.parseColor("#f8e71c")));

        resList.add(initAssetItem("bg_6", "backgrounds/icon/img_bg_5.jpg","backgrounds/icon/img_bg_5.jpg"));
        resList.add(initAssetItem("bg_7", "backgrounds/icon/img_bg_6.jpg","backgrounds/icon/img_bg_6.jpg"));
        resList.add(initAssetItem("bg_8", "backgrounds/icon/img_bg_1.jpg","backgrounds/icon/img_bg_1.jpg"));
        resList.add(initAssetItem("bg_9", "backgrounds/icon/img_bg_2.jpg","backgrounds/icon/img_bg_2.jpg"));
        resList.add(initAssetItem("bg_10", "backgrounds/icon/img_bg_3.jpg","backgrounds/icon/img_bg_3.jpg"));
        resList.add(initAssetItem("bg_11", "backgrounds/icon/img_bg_4.jpg","backgrounds/icon/img_bg_4.jpg"));
    }

    /**
     * Not synchronized. The first caller's context is kept and given to every item, and later
     * contexts are ignored.
     */
    public static ColorBgImageManager getInstance(Context context) {
        if (colorBgImageManager == null) {
            colorBgImageManager = new ColorBgImageManager(context);
        }
        return colorBgImageManager;
    }


    private List<WBRes> resList = new ArrayList<WBRes>();

    /**
     * 获得纯色素材
     *
     * @param name
     * @param color
     * @return
     */
    private BgImageRes initResItem(String name, int color) {
        // The color is stored as an ARGB int. A six-digit string such as "#4285f4" parses with
        // alpha 0xFF, so every entry here is opaque.
        BgColorImageRes res = new BgColorImageRes();
        res.setContext(mContext);
        res.setName(name);
        res.setColor(color);
        res.setIconType(WBRes.LocationType.RES);
        return res;
    }


    /**
     * 从asset中初始化一项资源
     *
     * @param name
     */
    protected BgImageRes initAssetItem(String name, String iconFileName,String imageFileName) {
        // Icon and full image use the same asset path, so the picker thumbnail and the applied
        // background come from one file.
        BgImageRes item = new BgImageRes();
        item.setContext(mContext);
        item.setName(name);
        item.setIconFileName(iconFileName);
        item.setIconType(WBRes.LocationType.ASSERT);
        item.setImageFileName(imageFileName);
        item.setImageType(WBRes.LocationType.ASSERT);
        return item;
    }

    @Override
    public int getCount() {
        return resList.size();
    }

    @Override
    public WBRes getRes(int pos) {
        return resList.get(pos);
    }

	@Override
	public WBRes getRes(String name) {
		// A linear scan returns the first entry whose name matches exactly, or null if there is
		// none. For example, "bg_3" gives the blue entry at position 2. name must not be null,
		// because compareTo is called with it.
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

}
