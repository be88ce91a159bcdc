/*
 * Keeps a usage count for each sticker placed, saved through PreferencesUtil under
 * STICKER_HISTORY_KEY, and rebuilds StickerRes items from it with the most used first. Each
 * entry's key is a JSON string holding the name, icon path, image path and location type; its
 * value is the count as a decimal string. getInstance must run first, because it stores the
 * context that the constructor and every save use. On first load, entries whose JSON is unreadable
 * or whose file or asset can't be opened are pruned, and the pruned map is written back.
 */
package mobi.alriro.newsticker.util;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mobi.alriro.lib.resource.WBRes;
import mobi.alriro.lib.sysutillib.PreferencesUtil;
import mobi.alriro.newsticker.resources.res.StickerRes;

import org.json.JSONException;
import org.json.JSONObject;

public class StickerHistory {
    private static StickerHistory stickerHistory;
    private HashMap<String,String> hashMap;
    private static String STICKER_HISTORY_KEY = "new_sticker_history";
    private static Context context;
    /**
     * True when no entries are held. It is set when the map loads empty or is pruned to empty, and
     * cleared by addSticker; removeSticker leaves it as it is.
     */
    private boolean isNull;
    /**
     * Limits how many parsed entries getStickerResHistory reads, and cache entries skipped for a
     * missing file still count toward it.
     */
    private int maxSize = 30;

    @SuppressWarnings("unchecked")
    private StickerHistory() {
        hashMap = (HashMap<String, String>) PreferencesUtil.getAll(context,STICKER_HISTORY_KEY);
        if(hashMap.size() == 0){
            hashMap = new HashMap<>();
            isNull = true;
        }else{
            // drop entries whose image no longer exists
            List<String> delList = new ArrayList<>();
            for (String key : hashMap.keySet()){
                    AssetManager assetManager = context.getResources().getAssets();
                    InputStream inputStream = null;
                    try{
                        JSONObject jsonObject = new JSONObject(key);
                        String image = jsonObject.getString("imagePath");
                        String locationType = jsonObject.getString("locationType");
                        // Cache entries are checked on the file system. Any other location type is
                        // treated as an asset, and opening a missing asset throws, which the catch
                        // turns into a removal.
                        if (locationType.equals("CACHE")) {
                            if(!new File(image).exists()){
                                delList.add(key);
                            }
                        } else {
                                inputStream = assetManager.open(image);
                                if(inputStream == null){
                                    delList.add(key);
                                }
                        }
                    }catch (Exception e){
                        delList.add(key);
                    }finally {
                        if(inputStream != null){
                            try{
                            inputStream.close();
                            }catch(IOException e1){
                                e1.printStackTrace();
                            }
                        }
                    }
            }
            // Keys are collected first and removed after the loop, because removing during the
            // keySet iteration would throw ConcurrentModificationException.
            for(String key:delList){
                hashMap.remove(key);
            }
            if(hashMap.size() == 0){
                isNull = true;
            }
            putHistory();
        }
    }

    /**
     * Replaces the static context on every call, even once the instance exists, so later saves use
     * the latest context.
     */
    public static StickerHistory getInstance(Context context1){
        context = context1;
        if(stickerHistory == null){
            stickerHistory = new StickerHistory();
        }
        return stickerHistory;
    }

    public List<StickerRes> getStickerResHistory(){
        List<Map.Entry<String,String>> mapList = new ArrayList<>();
        for(Map.Entry<String,String> entry : hashMap.entrySet()){
             mapList.add(entry);
        }
        // Sorting a copy of the entries by count, highest first, puts the most used stickers at
        // the front of the result.
        Collections.sort(mapList, new SortByNumber());
        int i = 0;
        List<StickerRes> resList = new ArrayList<>();
        for(Map.Entry<String,String> entry : mapList){
            try {
                JSONObject jsonObject = new JSONObject(entry.getKey());
                String name = jsonObject.getString("name");
                String icon = jsonObject.getString("iconPath");
                String image = jsonObject.getString("imagePath");
                String type = jsonObject.getString("locationType");
                // Only the string CACHE selects a cache location; every other stored type comes
                // back as an asset.
                WBRes.LocationType locationType = WBRes.LocationType.ASSERT;
                if( type != null && type.equals("CACHE")){
                    locationType = WBRes.LocationType.CACHE;
                }
                StickerRes item = new StickerRes();
                item.setContext(context);
                item.setName(name);
                item.setIconFileName(icon);
                item.setIconType(locationType);
                item.setImageFileName(image);
                item.setImageType(locationType);
                // Cache stickers whose file has since been deleted are left out, while asset
                // stickers are always kept.
                if(!type.equals("CACHE")) {
                    resList.add(item);
                }else if(type.equals("CACHE") && new File(image).exists()){
                    resList.add(item);
                }

                // i counts parsed entries, so the loop stops after the thirtieth, when i reaches
                // maxSize - 1 = 29. Entries with unreadable JSON are skipped without being
                // counted.
                if(i == maxSize - 1){
                    break;
                }else {
                    i++;
                }
            }catch (JSONException e){
                e.printStackTrace();
            }
        }
        return resList;
    }

    private class SortByNumber implements Comparator<Map.Entry<String,String>>{
        @Override
        public int compare(Map.Entry<String, String> lhs, Map.Entry<String, String> rhs) {
            // Counts are parsed back to integers, so "10" ranks above "9" by value rather than by
            // text.
            int lhsNumber = Integer.parseInt(lhs.getValue());
            int rhsNumber = Integer.parseInt(rhs.getValue());
            if(lhsNumber > rhsNumber){
                return -1;
            }else if(lhsNumber < rhsNumber){
                return 1;
            }else{
                return 0;
            }
        }
    }
    /**
     * Names starting with "history" are ignored, so items from getStickerResHistory are not
     * counted again. Adding the same sticker twice takes its count from "1" to "2". Each change is
     * saved at once, since the editor calls only this method.
     */
    public void addSticker(StickerRes sticker){
        // A sticker with no name is never recorded.
        if(sticker.getName() != null) {
            if (sticker.getName().startsWith("history")) {
                return;
            }
            Map<String, String> map = new HashMap<>();
            map.put("name", "history_" + sticker.getName());
            map.put("iconPath", sticker.getIconFileName());
            map.put("imagePath", sticker.getImageFileName());
            // The location type is taken from the icon type, and the JSON text as a whole becomes
            // the map key.
            map.put("locationType", sticker.getIconType().name());
            JSONObject jsonObject = new JSONObject(map);
            String key = jsonObject.toString();
                String number = hashMap.get(key);
                if (number == null) {
                    hashMap.put(key, "1");
                } else {
                    int n = Integer.parseInt(number);
                    n++;
                    hashMap.put(key, n + "");
                }
            isNull = false;
            putHistory();
        }
    }

    /**
     * Builds the same key as addSticker but removes it from memory only; the stored preferences
     * keep the entry until putHistory runs.
     */
    public void removeSticker(StickerRes sticker){
        Map<String,String> map = new HashMap<>();
        map.put("name","history_"+sticker.getName());
        map.put("iconPath",sticker.getIconFileName());
        map.put("imagePath",sticker.getImageFileName());
        map.put("locationType",sticker.getIconType().name());
        JSONObject jsonObject = new JSONObject(map);
        String key = jsonObject.toString();
            hashMap.remove(key);
    }

    public boolean isNull(){
        return isNull;
    }

    /**
     * Writes the whole in-memory map under the history key; the constructor and addSticker call
     * this after each change.
     */
    public void putHistory(){
        PreferencesUtil.save(context,STICKER_HISTORY_KEY,hashMap);
    }
}
