/*
 * Loads collage templates from the assets once per photo count and caches them for the life of the
 * process. getPuzzleRess reads puzzle/<count>.json through readAsset. It wraps each array entry in
 * a PuzzleRes that carries the whole JSON object and stores the list under that count. The first
 * getSingletManager call creates the single instance, and later calls ignore the context they
 * pass.
 */
package com.syneno.collagemaker1.resource;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The collage templates for each photo count, in the order of assets/puzzle/<count>.json (one
 * JSON array of templates per count).
 */
public class LayoutPuzzleManage {

    private static LayoutPuzzleManage manager;

    private final Context context;
    private final Map<Integer, List<PuzzleRes>> cache = new HashMap<>();

    private LayoutPuzzleManage(Context context) {
        // The application context keeps the long-lived instance from holding on to an activity;
        // the passed context is used only when none is returned.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static LayoutPuzzleManage getSingletManager(Context context) {
        if (manager == null) {
            manager = new LayoutPuzzleManage(context);
        }
        return manager;
    }

    /**
     * The templates for imageNumber photos; empty when there is no file for that count.
     */
    public List<PuzzleRes> getPuzzleRess(int imageNumber) {
        List<PuzzleRes> list = cache.get(imageNumber);
        if (list != null) {
            return list;
        }
        list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(readAsset("puzzle/" + imageNumber + ".json"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.getJSONObject(i);
                PuzzleRes res = new PuzzleRes();
                res.setContext(context);
                // An unnamed entry gets the count and its 1-based place, e.g. the first entry of
                // 3.json becomes "3_1".
                res.setName(json.optString("name", imageNumber + "_" + (i + 1)));
                res.setJsonObject(json);
                list.add(res);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A missing or malformed file still caches its list, empty or partly filled, so that file
        // is not read again.
        cache.put(imageNumber, list);
        return list;
    }

    private String readAsset(String path) throws Exception {
        InputStream in = context.getAssets().open(path);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
