/*
 * Builds the sticker list for one category and serves its items by index or by name through the
 * WBManager interface. The history category takes its list from StickerHistory, the DIY category
 * scans a folder on external storage, and every other type lists the asset folder named after the
 * type. Each item built here points its icon and its image at the same file.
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
import mobi.alriro.newsticker.resources.res.StickerRes;
import mobi.alriro.newsticker.type.StickerTypeEnum;
import mobi.alriro.newsticker.util.StickerHistory;

public class StickerAssetsManager implements WBManager {
	private Context mContext;
	private List<StickerRes> resList;
	
	public StickerAssetsManager(Context context, StickerTypeEnum stickerType) {
		mContext = context;
		if(stickerType != null){
			resList = new ArrayList<StickerRes>();
			if(stickerType == StickerTypeEnum.HISTORY){
				// When there is no history the list is null, and getCount reports that as zero.
				if(!StickerHistory.getInstance(context).isNull()) {
					resList = StickerHistory.getInstance(context).getStickerResHistory();
				} else {
					resList = null;
				}
			}else if(stickerType == StickerTypeEnum.DIY){
				String appName = AppPackages.getAppName(mContext.getPackageName());
				// For example <external storage>/<app name>/diysticker; subfolders are scanned
				// too. Before the first cut-out the folder is missing, and the list stays empty.
				String path = Environment.getExternalStorageDirectory().getPath() + "/" + appName+ "/diysticker";
				File folder = new File(path);
				if(folder.isDirectory()){
					getResListFromNative(folder, resList);
				}
			}else{
				try {
					// For a type name T and an asset a.png, the item is named T_a.png, with icon
					// and image path T/a.png; an IOException leaves the list empty.
					String assets[] = context.getAssets().list(stickerType.getName());
					StickerRes item;
					for (String asset : assets) {
						item = initAssetsItem(context, stickerType.getName() + "_" + asset, stickerType.getName() + "/" + asset, stickerType.getName() + "/" + asset, WBRes.LocationType.ASSERT);
						resList.add(item);
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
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

	@Override
	public int getCount() {
		return resList == null ? 0 : resList.size();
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
			// Returns the first item whose name equals name exactly, or null when no item matches.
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
		// Recurses depth first; folders whose listFiles returns null are skipped, and each
		// non-empty file becomes one item.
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
				// Zero-length files are deleted from disk and left out of the list.
				file.delete();
				return;
			}
			String filePath = file.getAbsolutePath();
			// Keeps only the part after the last slash, so a.png in two subfolders gives two items
			// both named diy_a.png, and getRes(String) returns the one listed first.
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
	
}
