/*
 * Binds each position into two parallel lists of drawable ids; selectimgs must be at least as long
 * as imgs, since only imgs is counted in getItemCount. choosenum is the one highlighted position,
 * changed only through setChoosenum, which rebinds every tab. The click callback reports a
 * position but does not move the highlight itself.
 */
package mobi.alriro.newsticker.activity.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

import mobi.alriro.newsticker.R;

/**
 * The tab strip over the sticker pager: one drawable per page, the selected page showing its
 * drawable from selectimgs, the others theirs from imgs. A tap reports the page index.
 */
public class StickerNewAdapter extends RecyclerView.Adapter<StickerNewAdapter.TabHolder> {
    private Context context;
    private List<Integer> imgs;
    private List<Integer> selectimgs;
    /**
     * Page 0 starts highlighted.
     */
    private int choosenum = 0;
    private OnItemClick onItemClick;

    public StickerNewAdapter(Context context, List<Integer> imgs, List<Integer> selectimgs) {
        this.context = context;
        this.imgs = imgs;
        this.selectimgs = selectimgs;
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    /**
     * Marks the tab of the given page as selected.
     */
    public void setChoosenum(int choosenum) {
        this.choosenum = choosenum;
        notifyDataSetChanged();
    }

    @Override
    public TabHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TabHolder(LayoutInflater.from(context).inflate(R.layout.item_sticker_tab, parent, false));
    }

    @Override
    public void onBindViewHolder(final TabHolder holder, int position) {
        // Because setChoosenum rebinds every tab, the previously highlighted one goes back to its
        // imgs drawable here.
        holder.img.setImageResource(position == choosenum ? selectimgs.get(position) : imgs.get(position));
        holder.img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClick != null) {
                    // getAdapterPosition is read at click time because the bound position can be
                    // stale after data changes; it can be NO_POSITION (-1) while a layout is
                    // pending.
                    onItemClick.onClick(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return imgs == null ? 0 : imgs.size();
    }

    static class TabHolder extends RecyclerView.ViewHolder {
        ImageView img;

        TabHolder(View itemView) {
            super(itemView);
            // The item layout's root must be an ImageView, or this cast throws.
            img = (ImageView) itemView;
        }
    }

    public interface OnItemClick {
        void onClick(int position);
    }
}
