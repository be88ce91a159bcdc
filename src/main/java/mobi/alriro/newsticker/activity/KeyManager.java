/*
 * Holds, per build variant chosen by a small integer, a lookup table from fixed string keys to ad
 * unit id strings. Startmanager creates the single shared instance once with the variant number,
 * and getmanager hands it out. Callers then ask getvalue for a key such as Appkey or
 * sticker_alien. getvalue switches on the stored variant to one of five lazy builders, each of
 * which fills its own map on first use and returns the cached map afterward. Startmanager must run
 * before getmanager is used, since getmanager returns the static field as it is.
 */
package mobi.alriro.newsticker.activity;

import java.util.HashMap;
import java.util.Map;

public class KeyManager {
    /**
     * Variant numbers passed to Startmanager. getvalue's switch matches the values 0 to 4 as
     * literals, so renumbering these means changing the case labels too.
     */
    public static final int Key_SquarequickPro = 0;
    public static final int Key_SquarequickLite =1;
    public static final int Key_Collagemaker =2;
    public static final int Key_photocollage =3;
    public static final int Key_imagedownload =4;
    /**
     * Lookup keys for getvalue. Each variant's map holds only some of them, and a key its builder
     * never puts, such as homebackkey under Key_SquarequickLite, yields null.
     */
    public static final String Appkey = "Appkey";
    public static final String giftkey = "giftkey";
    public static final String homebackkey = "homebackkey";
    public static final String collageBannerkey = "collageBannerkey";
    public static final String settingBannerkey = "settingBannerkey";
    public static final String editBannerkey = "editBannerkey";
    public static final String galleryBannerkey = "galleryBannerkey";
    public static final String templateBannerkey = "templateBannerkey";
    public static final String sticker_halloween = "sticker_halloween";
    public static final String sticker_autumn = "sticker_autumn";
    public static final String sticker_girlboss = "sticker_girlboss";
    public static final String sticker_alien = "sticker_alien";
    public static final String sticker_last = "sticker_last";
    public static final String albumkey = "albumkey";
    public static final String saveFullkey = "saveFullkey";
    public static final String saveNativekey = "saveNativekey";

    /**
     * Returns null until Startmanager has run.
     */
    public static KeyManager getmanager() {
        return manager;
    }

    /**
     * Variant number fixed at construction; it picks which map getvalue reads.
     */
    private int key;
    private KeyManager(int key){
        this.key=key;
    }
    private static KeyManager manager;
    /**
     * One lazily built map per variant. Only the map matching key is ever filled, since getvalue
     * calls just that builder.
     */
    private  Map<String,String> Squarequickpro;
    private  Map<String,String> SquarequickLite;
    private   Map<String,String> Collagemaker;
    private   Map<String,String> photocollage;
    private   Map<String,String> imagdownload;

    /**
     * Only the first call creates the instance. Later calls are ignored even with a different key,
     * so the variant cannot change afterward.
     */
    public static void Startmanager(int key){
        if(manager==null){
            manager=new KeyManager(key);
        }
    }

    /**
     * Builds or reuses the variant's map and looks mapkey up in it. For example, with key 1 the
     * call getvalue(galleryBannerkey) goes to initlite, whose nine entries lack that key, so the
     * result is null. The stored key must be one of 0 to 4, since no other value assigns rtn.
     */
    public String getvalue(String mapkey){
        Map rtn = null;
        switch (key){
            case 0:
                rtn=initPro();
                break;
            case 1:
                rtn=initlite();
                break;
            case 2:
                rtn=initcollage();
                break;
            case 3:
                rtn=initphoto();
                break;
            case 4:
                rtn=initimage();
                break;
        }
        // The cast is needed because the builders return a raw Map.
        return (String) rtn.get(mapkey);
    }

    /**
     * Smallest table, with only Appkey, giftkey and albumkey, so every sticker and banner key
     * returns null for this variant.
     */
    private Map initimage() {
        if(imagdownload==null){
            imagdownload=new HashMap<>();
            imagdownload.put(Appkey,"YOUR_AD_UNIT_ID");
            imagdownload.put(giftkey, "YOUR_AD_UNIT_ID");
            imagdownload.put(albumkey, "YOUR_AD_UNIT_ID");
        }
        return imagdownload;
    }

    /**
     * Same eleven keys as initcollage: banners for the gallery and edit screens, all five sticker
     * keys and both save keys.
     */
    private Map initphoto() {
        if(photocollage==null){
            photocollage=new HashMap<>();
            photocollage.put(Appkey,"YOUR_AD_UNIT_ID");
            photocollage.put(giftkey, "YOUR_AD_UNIT_ID");
            photocollage.put(galleryBannerkey,"YOUR_AD_UNIT_ID");
            photocollage.put(editBannerkey, "YOUR_AD_UNIT_ID");
            photocollage.put(sticker_halloween, "YOUR_AD_UNIT_ID");
            photocollage.put(sticker_autumn, "YOUR_AD_UNIT_ID");
            photocollage.put(sticker_girlboss, "YOUR_AD_UNIT_ID");
            photocollage.put(sticker_alien, "YOUR_AD_UNIT_ID");
            photocollage.put(sticker_last, "YOUR_AD_UNIT_ID");
            photocollage.put(saveFullkey, "YOUR_AD_UNIT_ID");
            photocollage.put(saveNativekey, "YOUR_AD_UNIT_ID");
        }
        return photocollage;
    }

    private Map initcollage() {
        if(Collagemaker==null){
            Collagemaker=new HashMap<>();
            Collagemaker.put(Appkey,"YOUR_AD_UNIT_ID");
            Collagemaker.put(giftkey, "YOUR_AD_UNIT_ID");
            Collagemaker.put(galleryBannerkey,"YOUR_AD_UNIT_ID");
            Collagemaker.put(editBannerkey, "YOUR_AD_UNIT_ID");
            Collagemaker.put(sticker_halloween, "YOUR_AD_UNIT_ID");
            Collagemaker.put(sticker_autumn, "YOUR_AD_UNIT_ID");
            Collagemaker.put(sticker_girlboss, "YOUR_AD_UNIT_ID");
            Collagemaker.put(sticker_alien, "YOUR_AD_UNIT_ID");
            Collagemaker.put(sticker_last, "YOUR_AD_UNIT_ID");
            Collagemaker.put(saveFullkey, "YOUR_AD_UNIT_ID");
            Collagemaker.put(saveNativekey, "YOUR_AD_UNIT_ID");
        }
        return Collagemaker;
    }

    /**
     * Nine keys: the initcollage set minus galleryBannerkey and saveNativekey.
     */
    private Map initlite() {
        if(SquarequickLite==null){
            SquarequickLite=new HashMap<>();
            SquarequickLite.put(Appkey,"YOUR_AD_UNIT_ID");
            SquarequickLite.put(giftkey, "YOUR_AD_UNIT_ID");
            SquarequickLite.put(editBannerkey, "YOUR_AD_UNIT_ID");
            SquarequickLite.put(sticker_halloween, "YOUR_AD_UNIT_ID");
            SquarequickLite.put(sticker_autumn, "YOUR_AD_UNIT_ID");
            SquarequickLite.put(sticker_girlboss, "YOUR_AD_UNIT_ID");
            SquarequickLite.put(sticker_alien, "YOUR_AD_UNIT_ID");
            SquarequickLite.put(sticker_last, "YOUR_AD_UNIT_ID");
            SquarequickLite.put(saveFullkey, "YOUR_AD_UNIT_ID");
        }
        return SquarequickLite;
    }

    /**
     * Thirteen keys, the widest set. It adds home, setting, collage and template banners but has
     * no galleryBannerkey, saveNativekey or albumkey.
     */
    private  Map initPro() {
        if(Squarequickpro==null){
            Squarequickpro=new HashMap<>();
            Squarequickpro.put(Appkey,"YOUR_AD_UNIT_ID");
            Squarequickpro.put(giftkey, "YOUR_AD_UNIT_ID");
            Squarequickpro.put(homebackkey, "YOUR_AD_UNIT_ID");
            Squarequickpro.put(settingBannerkey, "YOUR_AD_UNIT_ID");
            Squarequickpro.put(editBannerkey, "YOUR_AD_UNIT_ID");
            Squarequickpro.put(collageBannerkey,"YOUR_AD_UNIT_ID");
            Squarequickpro.put(templateBannerkey, "YOUR_AD_UNIT_ID");
            Squarequickpro.put(sticker_halloween, "YOUR_AD_UNIT_ID");
            Squarequickpro.put(sticker_autumn, "YOUR_AD_UNIT_ID");
            Squarequickpro.put(sticker_girlboss, "YOUR_AD_UNIT_ID");
            Squarequickpro.put(sticker_alien, "YOUR_AD_UNIT_ID");
            Squarequickpro.put(sticker_last, "YOUR_AD_UNIT_ID");
            Squarequickpro.put(saveFullkey, "YOUR_AD_UNIT_ID");
        }
        return Squarequickpro;
    }
}
