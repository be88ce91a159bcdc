package mobi.alriro.newsticker.collagelib.create;

import android.graphics.RectF;

import org.json.JSONArray;
import org.json.JSONObject;

import mobi.alriro.newsticker.collagelib.CollageConfig;
import mobi.alriro.newsticker.collagelib.ImageExtras;
import mobi.alriro.newsticker.collagelib.PuzzleExtras;

/**
 * Reads a template into a builder. A template is
 * {"name", "width", "height" (layout units, default 1000),
 *  "extras": {"bg": BgImageManager name, "blur": photo number, "mask": asset path, "shadow": bool},
 *  "layouts": [{"rect": [left, top, right, bottom], "order": photo number (1-based),
 *               "flipH": bool, "flipV": bool, "shape": [x0, y0, x1, y1, ...] parts of the rect}]}.
 */
public class LayoutFactory {

    public void buildLayouts(JSONObject json, LayoutBuilder builder) {
        float width = (float) json.optDouble("width", CollageConfig.LAYOUT_SIZE);
        float height = (float) json.optDouble("height", CollageConfig.LAYOUT_SIZE);
        JSONObject ex = json.optJSONObject("extras");
        PuzzleExtras extras = ex == null ? null : new PuzzleExtras(ex.optString("bg", null),
                ex.optInt("blur", 0), ex.optString("mask", null), ex.optBoolean("shadow", false));
        builder.buildPuzzle(width, height, extras);

        JSONArray cells = json.optJSONArray("layouts");
        if (cells == null) {
            return;
        }
        for (int i = 0; i < cells.length(); i++) {
            JSONObject cell = cells.optJSONObject(i);
            JSONArray r = cell.optJSONArray("rect");
            RectF rect = new RectF((float) r.optDouble(0), (float) r.optDouble(1),
                    (float) r.optDouble(2), (float) r.optDouble(3));
            ImageExtras imageExtras = new ImageExtras(cell.optInt("order", 0),
                    cell.optBoolean("flipH", false), cell.optBoolean("flipV", false));
            float[] shape = null;
            JSONArray s = cell.optJSONArray("shape");
            if (s != null) {
                shape = new float[s.length()];
                for (int k = 0; k < shape.length; k++) {
                    shape[k] = (float) s.optDouble(k);
                }
            }
            builder.buildImageLayout(rect, imageExtras, shape);
        }
    }
}
