/*
 * Holds one process-wide, lazily built list of background categories for a picker. Each entry is a
 * BgImageRes that carries a localized label, a drawable icon and the BgResType that tells callers
 * what kind of background it opens. Callers read entries by position through the WBManager
 * interface. Lookup by name is not supported.
 */
package com.syneno.collagemaker1.resource;

import android.content.Context;

import com.syneno.collagemaker1.R;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.lib.resource.WBRes;
import mobi.alriro.lib.resource.manager.WBManager;

public class BgClassManager implements WBManager {
	
	private static BgClassManager manager;
	private List<WBRes> resList = new ArrayList<WBRes>();
	
	/**
	 * The list is built on the first call and is not synchronized. The first caller's context
	 * supplies the labels and is stored in every item. Later contexts are ignored, so labels stay
	 * in the language active at that first call.
	 */
	public static BgClassManager getInstance(Context context) {
		if (manager == null) {
			manager = new BgClassManager(context);
		}
		return manager;
	}

	/**
	 * The order of adds fixes each position: 0 is WHITE, 5 is the "pattern" label with type TILE,
	 * and 13 is TEXTURE, for 14 entries in all. Labels and types do not always share a name (the
	 * "galaxy" label carries GALLERY), so callers should switch on getBgType, not on the label.
	 */
	private BgClassManager(Context context) {
		resList.add(initResItem(context, context.getString(R.string.white),R.drawable.color_white, BgResType.WHITE));
		resList.add(initResItem(context, context.getString(R.string.galaxy),R.drawable.img_gallery, BgResType.GALLERY));
		resList.add(initResItem(context, context.getString(R.string.color),R.drawable.img_color, BgResType.COLOR));
		resList.add(initResItem(context, context.getString(R.string.blur),R.drawable.img_blur, BgResType.BLUR));
		resList.add(initResItem(context, context.getString(R.string.ripple),R.drawable.img_ripple, BgResType.RIPPLE));
		resList.add(initResItem(context, context.getString(R.string.pattern),R.drawable.img_pattern, BgResType.TILE));
		resList.add(initResItem(context, context.getString(R.string.mouth),R.drawable.img_mouth, BgResType.MOUTH));
		resList.add(initResItem(context, context.getString(R.string.emoji),R.drawable.img_emoji_bg, BgResType.EMOJI));
		resList.add(initResItem(context, context.getString(R.string.triangle),R.drawable.img_triangle, BgResType.TRIANGLE));
		resList.add(initResItem(context, context.getString(R.string.love),R.drawable.img_love, BgResType.LOVE));
		resList.add(initResItem(context, context.getString(R.string.rush),R.drawable.img_rush, BgResType.RUSH));
		resList.add(initResItem(context, context.getString(R.string.kimo),R.drawable.img_kimo, BgResType.KIMO));
		resList.add(initResItem(context, context.getString(R.string.watercolor),R.drawable.img_watercolor, BgResType.WATERCOLOR));
        resList.add(initResItem(context, context.getString(R.string.texture),R.drawable.img_texture, BgResType.TEXTURE));

    }
	
	/**
	 * Only an icon drawable ID is set. These items get no image file or location type, so the type
	 * is all a caller has to act on.
	 */
	private BgImageRes initResItem(Context context,String name,int id,BgResType type) {
		BgImageRes res = new BgImageRes();
		res.setContext(context);
		res.setName(name);
		res.setIconID(id);
		res.setBgType(type);
		return res;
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
		return null;
	}

	@Override
	public boolean isRes(String name) {
		return false;
	}

}
