/*
 * Keeps one shared list of four text textures, each with an icon file in the assets, and looks
 * them up by position or by name. The first getInstance call creates the instance with the
 * application context, and every later call returns that same instance.
 */
package com.syneno.lib.instatextview.resource.manager;

import android.content.Context;

import com.syneno.lib.instatextview.resource.TextureRes;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.lib.resource.WBRes;
import mobi.alriro.lib.resource.manager.WBManager;

/**
 * The text textures, one shared list whose icons come from the assets.
 */
public class TextTextureManager implements WBManager {
    private static TextTextureManager instance;
    private List<TextureRes> resList = new ArrayList<TextureRes>();

    public static TextTextureManager getInstance(Context context) {
        if (instance == null) {
            instance = new TextTextureManager(context.getApplicationContext());
        }
        return instance;
    }

    private TextTextureManager(Context context) {
        for (int i = 1; i <= 4; i++) {
            TextureRes res = new TextureRes();
            res.setContext(context);
            res.setName("texture_" + i);
            // The fixed "0" prefix gives two-digit file names for i from 1 to 4, e.g.
            // texture_03.png for i = 3, while the name stays texture_3.
            res.setIconFileName("text/texture/texture_0" + i + ".png");
            res.setIconType(WBRes.LocationType.ASSERT);
            resList.add(res);
        }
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
        for (TextureRes res : resList) {
            // Exact match on names such as "texture_2"; the lookup returns null when none fits.
            if (res.getName().equals(name)) {
                return res;
            }
        }
        return null;
    }

    @Override
    public boolean isRes(String name) {
        return getRes(name) != null;
    }
}
