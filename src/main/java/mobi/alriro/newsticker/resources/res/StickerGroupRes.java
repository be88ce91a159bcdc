/*
 * Turns an array of asset paths into sticker resources: setGroups stores the paths, and getItem
 * builds one asset-backed StickerRes per path, each sharing this object's context.
 */
package mobi.alriro.newsticker.resources.res;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.lib.resource.WBRes;

public class StickerGroupRes extends StickerRes {

    private String[] groups = null;

    public  String[] getGroups() {
        return groups;
    }

    public  void setGroups(String[] groups) {
        this.groups = groups;
    }

    /**
     * Builds new objects on every call, in the order of groups, and a null array gives an empty
     * list. Each item takes its group string as the image file name, has no name, and uses the
     * assets location type.
     */
    public  List<StickerRes> getItem() {
        List<StickerRes> stickerResList=new ArrayList<>();
        if (groups!=null) {
            for (String group : groups) {
                stickerResList.add(initAssetsItem(context, null, group, WBRes.LocationType.ASSERT));
            }
        }
        return stickerResList;
    }


    private StickerRes initAssetsItem(Context context, String named,String fileName,WBRes.LocationType type){
        StickerRes sticker = new StickerRes();
        sticker.setContext(context);
        sticker.setName(named);
        sticker.setImageFileName(fileName);
        sticker.setImageType(type);
        return  sticker;
    }

}
