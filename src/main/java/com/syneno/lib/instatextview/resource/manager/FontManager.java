/*
 * Offers two fixed fonts, Book then Bold, by position or by display name; each instance builds its
 * own list.
 */
package com.syneno.lib.instatextview.resource.manager;

import com.syneno.lib.instatextview.resource.FontRes;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.lib.resource.WBRes;
import mobi.alriro.lib.resource.manager.WBManager;

/**
 * The fonts the app ships in its assets, offered by the text editor.
 */
public class FontManager implements WBManager {
    private List<FontRes> resList = new ArrayList<FontRes>();

    public FontManager() {
        resList.add(initItem("Book", "fonts/Gotham-Book.otf"));
        resList.add(initItem("Bold", "fonts/Gotham.otf"));
    }

    private FontRes initItem(String name, String fontFileName) {
        FontRes res = new FontRes();
        res.setName(name);
        res.setFontFileName(fontFileName);
        return res;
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
        for (FontRes res : resList) {
            // Exact, case-sensitive match on the name; the first match wins, and a null name
            // matches nothing because equals(null) is false.
            if (res.getName().equals(name)) {
                return res;
            }
        }
        return null;
    }

    @Override
    public boolean isRes(String name) {
        // True only for the names getRes(String) finds, that is "Book" or "Bold".
        return getRes(name) != null;
    }
}
