package mobi.alriro.newsticker.resources.res;

import mobi.alriro.lib.resource.WBImageRes;
import mobi.alriro.newsticker.type.StickerTypeEnum;

/**
 * One page of the sticker pager (StickerMenuManager): its name and the sticker type the page lists.
 */
public class BannerRes extends WBImageRes {

    private StickerTypeEnum typeEnum;

    public StickerTypeEnum getTypeEnum() {
        return typeEnum;
    }

    public void setTypeEnum(StickerTypeEnum typeEnum) {
        this.typeEnum = typeEnum;
    }
}
