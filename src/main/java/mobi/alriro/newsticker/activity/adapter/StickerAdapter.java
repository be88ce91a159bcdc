/*
 * Each cell comes from a StickerAssetsManager built for one StickerTypeEnum, with icons read
 * through a per-adapter cache keyed by icon file name. The pick flags live in StickerForNew's
 * static array, so a toggle here is seen by every other page and by the activity.
 * notifyStickerType rebuilds the manager and empties the cache; dispose drops the manager, after
 * which getCount returns 0.
 */
package mobi.alriro.newsticker.activity.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.HashMap;
import java.util.Map;

import mobi.alriro.newsticker.R;
import mobi.alriro.newsticker.activity.StickerForNew;
import mobi.alriro.newsticker.resources.manager.StickerAssetsManager;
import mobi.alriro.newsticker.resources.res.StickerRes;
import mobi.alriro.newsticker.type.StickerTypeEnum;

/**
 * The grid of one sticker pack: a thumbnail per sticker, the pick mark read from
 * StickerForNew.getClickFlag()[index][position], and in delete mode a badge that hands the sticker
 * to the OnItemDeleteListener.
 */
public class StickerAdapter extends BaseAdapter {
    private Context context;
    private StickerAssetsManager stickerAssetsManager;
    /**
     * Row of StickerForNew's flag array read for this page; negative values are clamped to 0.
     */
    private int index;
    private boolean showDelete = false;
    private OnItemDeleteListener onItemDeleteListener;
    /**
     * Entries whose bitmap has since been recycled are loaded again and replaced in getView.
     */
    private Map<String, Bitmap> iconCache = new HashMap<>();

    public StickerAdapter(Context context, StickerTypeEnum typeEnum) {
        this(context, typeEnum, 0);
    }

    public StickerAdapter(Context context, StickerTypeEnum typeEnum, int index) {
        this.context = context;
        this.index = index < 0 ? 0 : index;
        stickerAssetsManager = new StickerAssetsManager(context, typeEnum);
    }

    public StickerAssetsManager getStickerAssetsManager() {
        return stickerAssetsManager;
    }

    /**
     * Toggles the pick mark of the sticker at pos on page index.
     */
    public void setSelected(int index, int pos) {
        // Unlike getView, no bounds check: index and pos must lie inside the array or this throws.
        boolean[][] flags = StickerForNew.getClickFlag();
        flags[index][pos] = !flags[index][pos];
        notifyDataSetChanged();
    }

    public boolean isShowDelete() {
        return showDelete;
    }

    public void setShowDelete(boolean showDelete) {
        this.showDelete = showDelete;
        notifyDataSetChanged();
    }

    public void setOnItemDeleteListener(OnItemDeleteListener onItemDeleteListener) {
        this.onItemDeleteListener = onItemDeleteListener;
    }

    /**
     * Lists the stickers of typeEnum again, e.g. after a DIY sticker was deleted.
     */
    public void notifyStickerType(int index, StickerTypeEnum typeEnum) {
        this.index = index < 0 ? 0 : index;
        // A new manager rather than a reload, so the cached icons of the old list are cleared with
        // it.
        stickerAssetsManager = new StickerAssetsManager(context, typeEnum);
        iconCache.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The manager is null only after dispose.
        return stickerAssetsManager == null ? 0 : stickerAssetsManager.getCount();
    }

    @Override
    public Object getItem(int position) {
        return stickerAssetsManager.getRes(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_sticker, parent, false);
        }
        final StickerRes res = (StickerRes) stickerAssetsManager.getRes(position);
        ImageView icon = (ImageView) convertView.findViewById(R.id.img_sticker_icon);
        // A null from getIconBitmap is cached too and fails the null check again, so it is retried
        // on every bind.
        Bitmap bitmap = iconCache.get(res.getIconFileName());
        if (bitmap == null || bitmap.isRecycled()) {
            bitmap = res.getIconBitmap();
            iconCache.put(res.getIconFileName(), bitmap);
        }
        icon.setImageBitmap(bitmap);
        boolean[][] flags = StickerForNew.getClickFlag();
        // Positions past the flag array's bounds show as unselected instead of throwing.
        boolean selected = index < flags.length && position < flags[index].length && flags[index][position];
        convertView.findViewById(R.id.img_sticker_selected).setVisibility(selected ? View.VISIBLE : View.GONE);
        View delete = convertView.findViewById(R.id.btn_sticker_delete);
        delete.setVisibility(showDelete ? View.VISIBLE : View.GONE);
        // A new listener on each bind, so a recycled row deletes the sticker it now shows, not the
        // one it was first inflated for.
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked at click time, so a listener cleared by dispose is not called.
                if (onItemDeleteListener != null) {
                    onItemDeleteListener.itemDelete(res);
                }
            }
        });
        return convertView;
    }

    public void dispose() {
        iconCache.clear();
        stickerAssetsManager = null;
        onItemDeleteListener = null;
    }

    public interface OnItemDeleteListener {
        void itemDelete(StickerRes res);
    }
}
