/*
 * Lists background categories from BgClassManager, each row showing an icon and a name above a
 * nested horizontal RecyclerView that is filled only for the one expanded row. Tapping a row's
 * icon expands or collapses it and notifies the affected rows, so bind can attach a fresh item
 * adapter to the open row and dispose the adapter of a closed one. Rows 0 and 1 have no item list
 * and report a class click directly, row 3 uses BgImageBlurListAdapter over the puzzle's image
 * layouts, and other rows list images of the row's background type. Item and class taps go to
 * OnItemClickListener, and the adapter remembers the last picked item so it can be marked again
 * when its row reopens.
 */
package com.syneno.collagemaker1.widget.adapters;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.syneno.collagemaker1.R;
import com.syneno.collagemaker1.application.FotoCollageApplication;
import com.syneno.collagemaker1.resource.BgClassManager;
import com.syneno.collagemaker1.resource.BgColorImageRes;
import com.syneno.collagemaker1.resource.BgImageManager;
import com.syneno.collagemaker1.resource.BgImageRes;
import com.syneno.collagemaker1.resource.BgResType;
import com.syneno.collagemaker1.view.CollageOperationView;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.lib.resource.WBRes;
import mobi.alriro.newsticker.collagelib.create.LayoutPuzzle;

public class BgClassIconListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private LayoutPuzzle puzzle;
    private OnItemClickListener listener;

    private BgClassManager manager;

    private List<Holder> holders;
    /**
     * Position of the expanded row, or -1 when none is open.
     */
    private int opened = -1;
    /**
     * Row in which selectPos was chosen; bind re-marks the item only when this row is also the
     * open one.
     */
    private int selectedOpened = -1;
    /**
     * Index within that row's item list of the last pick, or -1.
     */
    private int selectPos = -1;

    private CollageOperationView.CollageLoadingListener loadingListener;

    public BgClassIconListAdapter(Context context, LayoutPuzzle puzzle) {
        this.mContext = context;
        this.puzzle = puzzle;
        holders = new ArrayList<>();
        manager = BgClassManager.getInstance(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_bg_class_item, null, true);
        Holder holder = new Holder(convertView);
        holders.add(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof Holder) {
            // Every category is cast to BgImageRes for its icon, name and background type.
            BgImageRes res = (BgImageRes) manager.getRes(position);
            ((Holder) holder).icon.setImageResource(res.getIconID());
            ((Holder) holder).name.setText(res.getName());

            // Java matches case labels regardless of their order, so position 3 reaches the blur
            // branch even though default is written first, and positions 2 and 4 onward use
            // BgImageListAdapter. A new item adapter is built on every bind, and bind disposes it
            // straight away if the row is closed.
            switch (position){
                case 0:
                case 1:
                    ((Holder)holder).bind(null,position);
                    break;
                default:
                    BgImageListAdapter listAdapter = new BgImageListAdapter(mContext, res.getBgType());
                    ((Holder)holder).bind(listAdapter,position);
                    break;
                case 3:
                    BgImageBlurListAdapter blurListAdapter = new BgImageBlurListAdapter(mContext,puzzle.getImageLayouts(),null);
                    ((Holder)holder).bind(blurListAdapter,position);
                    break;
            }
        }
    }


    @Override
    public int getItemCount() {
        return manager.getCount();
    }


    public void diapose() {
        holders.clear();
    }

    /**
     * Opens a row and marks it as the row holding the selection without notifying, so the change
     * shows on the next bind; for example, updateClass(3) with updateIcon(2) makes bind call
     * setSelectpos(2) on the blur adapter when row 3 binds.
     */
    public void updateClass(int opened) {
        this.opened = opened;
        this.selectedOpened = opened;
    }

    public void updateIcon(int pos) {
        this.selectPos = pos;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setLoadingListener(CollageOperationView.CollageLoadingListener loadingListener) {
        this.loadingListener = loadingListener;
    }

    private class Holder extends RecyclerView.ViewHolder {
        private ImageView icon;
        private TextView name;
        private RecyclerView recyclerView;


        public Holder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.item_image);
            name = (TextView) itemView.findViewById(R.id.item_name);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.item_recycler_view);
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
            name.setTypeface(FotoCollageApplication.TextFont);
            icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the open row closes it; tapping another row moves opened there and
                    // refreshes both rows, so bind hides and disposes the old row's nested list.
                    if (opened == getAdapterPosition()) {
                        opened = -1;
                        notifyItemChanged(getAdapterPosition());
                    } else {
                        int oldPos = opened;
                        opened = getAdapterPosition();
                        notifyItemChanged(oldPos);
                        notifyItemChanged(opened);
                    }
                    // Row 0 sends a white color background built by initAssetItem and row 1 sends
                    // a null res; every tap, on any row, ends with scrollTo.
                    if (getAdapterPosition() == 0) {
                        if (listener != null) {
                            listener.clickClassItem(initAssetItem("white", "white", Color.WHITE, BgResType.COLOR), getAdapterPosition());
                        }
                    }
                    if (getAdapterPosition() == 1) {
                        if (listener != null) {
                            listener.clickClassItem(null, getAdapterPosition());
                        }
                    }

                    if (listener != null) {
                        listener.scrollTo(getAdapterPosition());
                    }
                }
            });
        }

        @SuppressWarnings("unchecked")
        public void bind(RecyclerView.Adapter adapter, int pos) {
            // A null adapter means a row with no item list (positions 0 and 1), whose nested list
            // is always hidden.
            if (adapter != null) {
                if (pos == opened) {
                    recyclerView.setVisibility(View.VISIBLE);
                    // Re-marks the remembered item only if it was picked in this same row, since
                    // otherwise selectPos is an index into another category's list.
                    if (selectedOpened == opened) {
                        if (adapter instanceof BgImageListAdapter) {
                            ((BgImageListAdapter) adapter).selectItem(selectPos);
                        } else if (adapter instanceof BgImageBlurListAdapter) {
                            ((BgImageBlurListAdapter) adapter).setSelectpos(selectPos);
                        }
                    }
                }
                else {
                    recyclerView.setVisibility(View.GONE);
                    if (adapter instanceof BgImageBlurListAdapter) {
                        ((BgImageBlurListAdapter) adapter).dispose();

                    } else if (adapter instanceof BgImageListAdapter){
                        ((BgImageListAdapter) adapter).dispose();
                    }
                    // Clearing the reference makes setAdapter detach the nested list and skips the
                    // listener setup below.
                    adapter = null;
                }
                recyclerView.setAdapter(adapter);

                if (adapter instanceof BgImageBlurListAdapter) {
                    ((BgImageBlurListAdapter) adapter).setClickBlurListener(new BgImageBlurListAdapter.ClickBlurListener() {
                        @Override
                        public void onClickItem(Uri uri, int pos) {
                            if (listener != null) {
                                listener.clickItem(uri, pos);
                            }

                            // Recording the item and the open row lets a later bind of this row
                            // restore the mark.
                            selectPos = pos;
                            selectedOpened = opened;
                        }
                    });

                }

                else if (adapter instanceof BgImageListAdapter) {
                    ((BgImageListAdapter) adapter).setItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            BgImageManager bgImageManager = BgImageManager.getInstance(mContext);
                            // Looks up the tapped image by its index within this row's background
                            // type, read from the category at the row's current adapter position.
                            WBRes res = bgImageManager.getRes(position, ((BgImageRes) manager.getRes(getAdapterPosition())).getBgType());
                            if (listener != null) {
                                listener.clickItem(res, position);
                            }

                            selectPos = position;
                            selectedOpened = opened;
                        }
                    });
                }

            } else {
                recyclerView.setVisibility(View.GONE);
            }

        }
    }

    public interface OnItemClickListener {
        void clickItem(Uri path, int pos);

        void clickItem(WBRes res, int pos);

        void clickClassItem(WBRes res, int pos);

        void scrollTo(int pos);
    }

    /**
     * Builds a color background in which path becomes the name and name becomes the shown name.
     */
    protected BgImageRes initAssetItem(String path, String name, int color) {
        BgColorImageRes res = new BgColorImageRes();
        res.setContext(mContext);
        res.setName(path);
        res.setColor(color);
        res.setShowName(name);

        return res;
    }

    /**
     * Also tags the resource with a background type, as the row 0 tap does with BgResType.COLOR.
     */
    protected BgImageRes initAssetItem(String path, String name, int color, BgResType type) {
        BgImageRes res = initAssetItem(path, name, color);

        res.setBgType(type);
        return res;
    }
}
