/*
 * Lists the tabs of the sticker menu as BannerRes entries, each tagged with the StickerTypeEnum
 * that its page loads. The constructor fixes the order: a history tab first when enabled and the
 * stored history is non-empty, then a DIY tab when enabled, then twenty-one fixed categories from
 * emoji to amoji. Callers select pages by position, so the two flags shift every later position.
 */
package mobi.alriro.newsticker.resources.manager;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.lib.resource.WBImageRes;
import mobi.alriro.lib.resource.WBRes;
import mobi.alriro.lib.resource.manager.WBManager;
import mobi.alriro.newsticker.resources.res.BannerRes;
import mobi.alriro.newsticker.resources.res.StickerRes;
import mobi.alriro.newsticker.type.StickerTypeEnum;
import mobi.alriro.newsticker.util.StickerHistory;

public class StickerMenuManager implements WBManager{
	private List<WBImageRes> resList;

	public StickerMenuManager(Context context, boolean haveDiy, boolean haveHis) {
		resList = new ArrayList<WBImageRes>();
		List<StickerRes> listRes = StickerHistory.getInstance(context).getStickerResHistory();
		// Example: with both flags true and history present, position 0 is HISTORY, 1 is DIY and 2
		// is EMOJI; with no history, DIY moves to 0 and EMOJI to 1. The history is read even when
		// haveHis is false.
		if (haveHis&&listRes != null && listRes.size() > 0) {
			resList.add(0, initAesstsItem(context, "banner_history", "", StickerTypeEnum.HISTORY));
		}
		if(haveDiy) {
			resList.add(initAesstsItem(context, "banner_diy", "", StickerTypeEnum.DIY));
		}
		resList.add(initAesstsItem(context, "emoji", "", StickerTypeEnum.EMOJI));
		resList.add(initAesstsItem(context, "halloween", "", StickerTypeEnum.HALLOWEEN));
		resList.add(initAesstsItem(context, "golden", "", StickerTypeEnum.GOLDEN));
		resList.add(initAesstsItem(context, "text", "", StickerTypeEnum.TEXT));
		resList.add(initAesstsItem(context, "autumn", "", StickerTypeEnum.WARMAUTUMN));
		resList.add(initAesstsItem(context, "girl", "", StickerTypeEnum.GIRL));
		resList.add(initAesstsItem(context, "queen", "", StickerTypeEnum.QUEEN));
		resList.add(initAesstsItem(context, "girlboss", "", StickerTypeEnum.GIRLBOSS));
		resList.add(initAesstsItem(context, "strange", "", StickerTypeEnum.STRANGE));
		resList.add(initAesstsItem(context, "snap", "", StickerTypeEnum.SNAP));
		resList.add(initAesstsItem(context, "sticky", "", StickerTypeEnum.STICKY));
		resList.add(initAesstsItem(context, "funnyface", "", StickerTypeEnum.FUNNYFACE));
		resList.add(initAesstsItem(context, "cute", "", StickerTypeEnum.CUTE));
		resList.add(initAesstsItem(context, "doodles", "", StickerTypeEnum.DOODLES));
		resList.add(initAesstsItem(context, "makeup", "", StickerTypeEnum.MAKEUP));
		resList.add(initAesstsItem(context, "round", "", StickerTypeEnum.ROUND));
		resList.add(initAesstsItem(context, "fresh", "", StickerTypeEnum.FRESH));
		resList.add(initAesstsItem(context, "giddy", "", StickerTypeEnum.GIDDY));
		resList.add(initAesstsItem(context, "cartoon", "", StickerTypeEnum.CARTOON));
		resList.add(initAesstsItem(context, "yummy", "", StickerTypeEnum.YUMMY));
		resList.add(initAesstsItem(context, "amoji", "", StickerTypeEnum.AMOJI));
			
	}
	
	/**
	 * Marks both icon and image as assets under the same file name; name and typeEnum are what
	 * tell the tabs apart.
	 */
	private BannerRes initAesstsItem(Context context,String name, String iconName,StickerTypeEnum typeEnum){
		BannerRes item = new BannerRes();
		item.setContext(context);
		item.setImageType(WBRes.LocationType.ASSERT);
		item.setIconType(WBRes.LocationType.ASSERT);
		item.setImageFileName(iconName);
		item.setIconFileName(iconName);
		item.setName(name);
		item.setTypeEnum(typeEnum);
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
		// Lookup by name always gives null here, so callers must use getRes(int).
		return null;
	}

	@Override
	public boolean isRes(String name) {
		return false;
	}

}
