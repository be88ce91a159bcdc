/*
 * Builds the sticker list for one category and serves its items by index or by name through
 * WBManager. The constructor switches on the type. POPULAR turns each asset into a StickerGroupRes
 * that carries the sticker paths getGroupResPath lists for that icon. HISTORY takes the list from
 * StickerHistory, DIY walks the app's folder on external storage, and every other type lists the
 * asset folder named after the type. In each item built here, the icon and the image name the same
 * path.
 */
package mobi.alriro.newsticker.resources.manager;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import mobi.alriro.lib.packages.AppPackages;
import mobi.alriro.lib.resource.WBRes;
import mobi.alriro.lib.resource.manager.WBManager;
import mobi.alriro.newsticker.resources.res.StickerGroupRes;
import mobi.alriro.newsticker.resources.res.StickerRes;
import mobi.alriro.newsticker.type.StickerTypeEnum;
import mobi.alriro.newsticker.util.StickerHistory;

public class StickerManager implements WBManager {
	private Context mContext;
	private List<StickerRes> resList;
	
	public StickerManager(Context context, StickerTypeEnum stickerType) {
		mContext = context;
		if(stickerType != null){
			resList = new ArrayList<StickerRes>();
			switch (stickerType) {
			case POPULAR:	
				resList.clear();
				try {
					String assets[] = context.getAssets().list(stickerType.getName());
					StickerRes item;
					for (String asset : assets) {
						// The String[] last argument selects the overload that builds a
						// StickerGroupRes, which the StickerRes list accepts as a subtype; an
						// asset name missing from getGroupResPath gets a null group.
						item = initAssetsItem(context, stickerType.getName()+"_"+asset, stickerType.getName()+"/"+asset, stickerType.getName()+"/"+asset, getGroupResPath(asset));
						resList.add(item);
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				break;
			case HISTORY:
				resList.clear();
				if(!StickerHistory.getInstance(context).isNull()) {
					resList = StickerHistory.getInstance(context).getStickerResHistory();
				} else {
					resList = null;
				}
				break;
			case DIY:
				resList.clear();
				String appName = AppPackages.getAppName(mContext.getPackageName());
				// Scans the whole app folder, subfolders included; a missing folder is not a
				// directory and has length 0, so the file branch of the recursion tries to delete
				// it and returns with the list still empty.
				String path = Environment.getExternalStorageDirectory().getPath() + "/" + appName;
				File folder = new File(path);
				getResListFromNative(folder, resList);
				break;
			default:
				resList.clear();
				try {
					String assets[] = context.getAssets().list(stickerType.getName());
					StickerRes item;
					for (String asset : assets) {
						// For a type name T and an asset a.png, this gives an item named T_a.png,
						// read from the assets at T/a.png.
						item = initAssetsItem(context, stickerType.getName() + "_" + asset, stickerType.getName() + "/" + asset, stickerType.getName() + "/" + asset, WBRes.LocationType.ASSERT);
						resList.add(item);
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				break;
			}
		}
	}
	
	private StickerRes initAssetsItem(Context context, String name, String iconName, String imageName, WBRes.LocationType locationType) {
		StickerRes item = new StickerRes();
		item.setContext(context);
		item.setName(name);
		item.setIconType(locationType);
		item.setIconFileName(iconName);
		item.setImageFileName(imageName);
		item.setImageType(locationType);
		return item;
	}
	/**
	 * Overload for grouped stickers: icon and image both come from the assets, and the
	 * groupStickerName array is stored on the item through setGroups.
	 */
	public StickerGroupRes initAssetsItem(Context context, String name,String iconName, String imageName, String[] groupStickerName) {
		StickerGroupRes item = new StickerGroupRes();
		item.setContext(context);
		item.setName(name);
		item.setIconType(WBRes.LocationType.ASSERT);
		item.setIconFileName(iconName);
		item.setImageType(WBRes.LocationType.ASSERT);
		item.setImageFileName(imageName);
		item.setGroups(groupStickerName);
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
		WBRes itemRes = null;
		for (int i = 0; i < resList.size(); i++) {
			WBRes tmpRes = resList.get(i);
			// The first exact name match wins, and null comes back when nothing matches.
			if (tmpRes.getName().compareTo(name) == 0) {
				itemRes = tmpRes;
				break;
			}
		}
		return itemRes;
	}

	@Override
	public boolean isRes(String name) {
		return false;
	}

	/**遍历指定路径下的文件和文件夹
	 *@param file 从哪个路径下开始找
	 *@param list 用来装文件
	 */
	private void getResListFromNative(File file, List<StickerRes> list){
		StickerRes item;
		//file是否是文件夹
		if(file.isDirectory()){
			//得到图片文件夹下的所有文件
			File[] fileArr = file.listFiles();
			if(fileArr != null){
				for(int i=0; i<fileArr.length ; i++){
					getResListFromNative(fileArr[i], list);
				}
			}
		}else{//是文件
			//将所有的文件存入ArrayList中
			if(file == null || file.length() == 0){
				// A zero-length file is removed from disk and gets no item; folders whose
				// listFiles returns null are skipped above.
				file.delete();
				return;
			}
			String filePath = file.getAbsolutePath();
			// Keeps only the last path segment, so equal file names in different subfolders
			// produce equal item names.
			String fileName = "diy_" + filePath.substring(filePath.lastIndexOf("/")+1);
			item = new StickerRes();
			item.setContext(mContext);
			item.setName(fileName);
			item.setIconFileName(filePath);
			item.setImageFileName(filePath);
			item.setIconType(WBRes.LocationType.CACHE);
			item.setImageType(WBRes.LocationType.CACHE);
			list.add(item);
		}
	}
	// maps a popular group icon to the sticker assets it contains
	private String[] getGroupResPath(String iconName){
		String[] strlist=null;
		// Names outside this table fall through and return null; for four of the icons, the list
		// holds only that icon's own path under stickers/popular.
		switch (iconName) {
			case "group_01.png":
				strlist= new String[]{"stickers/snap/03.png","stickers/snap/04.png","stickers/snap/08.png"};
				break;
			case "group_02.png":
				strlist= new String[]{"stickers/snap/01.png","stickers/snap/02.png","stickers/snap/05.png"};
				break;
			case "group_03.png":
				strlist= new String[]{"stickers/snap/15.png","stickers/snap/16.png","stickers/snap/34.png"};
				break;
			case "group_04.png":
				strlist= new String[]{"stickers/snap/13.png","stickers/snap/14.png","stickers/snap/06.png"};
				break;
			case "group_05.png":
				strlist= new String[]{"stickers/snap/23.png","stickers/snap/24.png","stickers/snap/07.png"};
				break;
			case "group_06.png":
				strlist= new String[]{"stickers/snap/09.png","stickers/snap/10.png" ,"stickers/snap/11.png" ,"stickers/snap/12.png"};
				break;
			case "group_07.png":
				strlist= new String[]{"stickers/snap/21.png","stickers/snap/22.png"};
				break;
			case "group_08.png":
				strlist= new String[]{"stickers/snap/47.png","stickers/snap/48.png","stickers/snap/50.png"};
				break;
			case "group_09.png":
				strlist= new String[]{"stickers/snap/37.png","stickers/snap/38.png","stickers/snap/41.png"};
				break;
			case "group_10.png":
				strlist= new String[]{"stickers/snap/42.png","stickers/snap/43.png","stickers/snap/26.png"};
				break;
			case "group_11.png":
				strlist= new String[]{"stickers/snap/45.png","stickers/snap/46.png","stickers/snap/49.png"};
				break;
			case "group_12.png":
				strlist= new String[]{"stickers/snap/39.png","stickers/snap/40.png","stickers/snap/44.png"};
				break;
			case "group_13.png":
				strlist=new String[]{"stickers/snap/31.png","stickers/snap/32.png"};
				break;
			case "group_14.png":
				strlist= new String[]{"stickers/snap/27.png","stickers/snap/28.png"};
				break;
			case "group_15.png":
				strlist= new String[]{"stickers/snap/17.png","stickers/snap/18.png"};
				break;
			case "group_16.png":
				strlist= new String[]{"stickers/popular/group_16.png"};
				break;
			case "group_17.png":
					strlist= new String[]{"stickers/popular/group_17.png"};
					break;
			case "group_18.png":
				strlist= new String[]{"stickers/snap/19.png","stickers/snap/20.png"};
				break;
			case "group_19.png":
				strlist= new String[]{"stickers/popular/group_19.png"};
				break;
			case "group_20.png":
				strlist= new String[]{"stickers/popular/group_20.png"};
				break;
		}

		return strlist;
	}
}
