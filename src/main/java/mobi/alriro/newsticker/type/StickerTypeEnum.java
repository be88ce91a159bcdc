/*
 * Lists the sticker categories, each tied to a folder path under assets. StickerRes scans these
 * paths for "key" to find the folders whose files are stored encoded, such as stickers/strangekey
 * and stickers/girlbosskey.
 */
package mobi.alriro.newsticker.type;

import java.io.Serializable;

public enum StickerTypeEnum implements Serializable {

    AMOJI("stickers/amoji"),GIRL("stickers/girl"),CARTOON("stickers/cartoon"),CUTE("stickers/cute"),EMOJI("stickers/emoji"),FRESH("stickers/fresh"),
GIDDY("stickers/giddy"),QUEEN("stickers/queen"),GOLDEN("stickers/golden"),MAKEUP("stickers/makeup"),SNAP("stickers/snap"),POPULAR("stickers/popular"),
STICKY("stickers/sticky"),SUMMER("stickers/summer"),WEDDING("stickers/wedding"),WRITTING("stickers/writing"),HALLOWEEN("stickers/halloween")
 ,WARMAUTUMN("stickers/warmautumn"),YUMMY("stickers/yummy"),STRANGE("stickers/strangekey"),GIRLBOSS("stickers/girlbosskey"),DOODLES("stickers/doodles")
,FUNNYFACE("stickers/funnyface"),DEER("stickers/deer")
,TEXT("stickers/text"),CHINAEMOJI("stickers/chinaemoji")
,BUBBLE("stickers/bubble"),GMOJI("stickers/gmoji"),ROUND("stickers/roundsticker"),DIY(""),HISTORY("");
  private String name;
    /**
     * Returns the folder path passed to the constructor, not the constant's Java name. Callers use
     * it both as an asset folder and as a key into the decoded bitmap cache.
     */
    public String getName(){
        return  name;
    }
    StickerTypeEnum(String name){
        this.name=name;
    };


}
