/*
 * Loads sticker bitmaps from wherever a sticker lives: assets, a cache file path, a resource ID
 * or, through the parent class, online. The getters pick a decoder by location type. Asset names
 * containing "key" are served from a static cache of XOR-decoded bitmaps, which setKeymap fills,
 * getImageFromAssetsFile reads and refills, and clearmap drops.
 */
package mobi.alriro.newsticker.resources.res;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mobi.alriro.lib.bitmap.BitmapUtil;
import mobi.alriro.lib.resource.WBImageRes;
import mobi.alriro.lib.resource.WBRes;
import mobi.alriro.newsticker.resources.manager.StickerAssetsManager;
import mobi.alriro.newsticker.type.StickerTypeEnum;

public class StickerRes extends WBImageRes {

    private boolean isSelected;

    /**
     * Maps a category folder path to a map from icon file name to decoded bitmap. It is null until
     * setKeymap runs, and null again after clearmap.
     */
    private static HashMap<String,Map> keymap;
    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    /**
     * Only cache-file stickers yield a bitmap, decoded from the icon path at a reduced sample
     * size; every other type returns null.
     */
    public Bitmap getNativeBitmap() {
        Bitmap bitmap = null;
        if (getImageType()  == LocationType.CACHE) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            options.inSampleSize = 3;
            options.inPurgeable = true;
            options.inInputShareable = true;
            options.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeFile(getIconFileName(), options);
        }
        return bitmap;
    }

    @Override
    public Bitmap getIconBitmap() {
        Bitmap bitmap = null;
        // Online icons go to the parent and cache icons are decoded from their file path. Every
        // other type, assets included, goes through getImageFromAssetsFile at sample size 2, so a
        // 400x400 asset decodes to 200x200.
        if(getImageType() == LocationType.ONLINE){
            bitmap = super.getIconBitmap();
        }else if (getImageType() == LocationType.CACHE) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            options.inSampleSize = 3;
            options.inPurgeable = true;
            options.inInputShareable = true;
            options.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeFile(getIconFileName(), options);
        }else{
            bitmap = getImageFromAssetsFile(getResources(), getIconFileName(), 2);
        }
        return bitmap;
    }

    @Override
    public Bitmap getLocalImageBitmap() {
        Bitmap bitmap = null;
        // With no image type set there is no source to read, so null is returned before any branch
        // runs.
        if(imageType == null){
            return bitmap;
        }
        if(imageType == LocationType.RES){
            bitmap = BitmapUtil.getImageFromResourceFile(getResources(),iconID);
        }else if (imageType == LocationType.ASSERT) {
            // Asset images are decoded at full size (sample size 1) through the library helper
            // rather than through getImageFromAssetsFile.
            bitmap = BitmapUtil.getImageFromAssetsFile(getResources(), imageFileName,1);
        }else if (imageType == LocationType.CACHE) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            options.inSampleSize = 3;
            options.inPurgeable = true;
            options.inInputShareable = true;
            options.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeFile(imageFileName, options);
        }else{

            bitmap = super.getLocalImageBitmap();
        }
        return bitmap;
    }
    /**
     * Builds the cache only while it is null. For each category whose path contains "key", it
     * lists that category's resources and decodes each icon at sample size 2, storing it under the
     * icon file name.
     */
    public static void setKeymap(Context context){
        if(keymap == null) {
            if (keymap == null) {
                keymap = new HashMap<>();
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            options.inSampleSize = 2;
            options.inPurgeable = true;
            options.inInputShareable = true;
            options.inJustDecodeBounds = false;
            for (StickerTypeEnum t : StickerTypeEnum.values()) {
                if (t.getName().contains("key")) {
                    StickerAssetsManager manager = new StickerAssetsManager(context, t);
                    Map<String, Bitmap> map2 = new HashMap<>();
                    for (int i = 0; i < manager.getCount(); i++) {
                        map2.put(manager.getRes(i).getIconFileName(), getkeymap(context.getResources(), manager.getRes(i).getIconFileName(), options));
                    }
                    keymap.put(t.getName(), map2);
                }
            }
        }
    }
    /**
     * Resetting the field to null lets the next setKeymap call rebuild the cache; until then, key
     * assets return null.
     */
    public static void clearmap(){
        if(keymap!=null){
            keymap.clear();
            keymap=null;
        }
    }
    // Assets in "key" folders are stored with every byte XOR-ed; decode them before building the bitmap
    private static Bitmap getkeymap(Resources res,String fileName,BitmapFactory.Options options){
        Bitmap image = null;
        // If opening, reading or decoding throws, the exception is printed and null is returned.
        try {
            InputStream is = res.getAssets().open(fileName);
            int t_int;
            int t = 99;
            List<Byte> list = new ArrayList<>();
            // read returns -1 only at the end of the stream. Each value from 0 to 255 is XOR-ed
            // with the fixed key and then narrowed to a byte.
            while ((t_int = is.read()) > -1) {
                t_int = t_int ^ t;
                list.add((byte) t_int);
            }
            byte[] arr = new byte[list.size()];
            int i = 0;
            for (Byte item : list) {
                arr[i++] = item;
            }
            image = BitmapFactory.decodeByteArray(arr, 0, arr.length, options);
            is.close();
            list.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return image;
    }

    public Bitmap getImageFromAssetsFile(Resources res, String fileName,int sampleSize) {
        Bitmap image = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        options.inSampleSize = sampleSize;
        options.inPurgeable = true;
        options.inInputShareable = true;
        options.inJustDecodeBounds = false;
        // A "key" name is served only from the cache; any other name is decoded straight from the
        // asset stream and gives null on an I/O error.
        if (fileName.contains("key")) {
            if (keymap != null) {
                // The cache key is the folder part of the path: stickers/strangekey/a.png gives
                // stickers/strangekey, which matches the category path setKeymap used.
                int pos = fileName.lastIndexOf("/");
                String key = fileName.substring(0, pos);
                image =(Bitmap) keymap.get(key).get(fileName);
                // A missing or recycled bitmap is decoded again and put back, so later calls can
                // reuse it.
                if (image == null || image.isRecycled()) {
                    image = getkeymap(res, fileName, options);
                    keymap.get(key).put(fileName, image);
                }
            }
        }else {
            try {
                AssetManager am = res.getAssets();
                InputStream is = am.open(fileName);
                image = BitmapFactory.decodeStream(is, null, options);
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return image;
    }




}
