/*
 * Shows the picked image uris as a list of items, each with a Glide thumbnail and a delete button
 * that reports its position through an AdapterView.OnItemClickListener. The uri list is held by
 * reference: the caller changes it and then calls addData or removeData so the RecyclerView
 * updates. On small screens, onCreateViewHolder shrinks each item to 70 dp wide, with a 65 dp
 * background and a 55 dp icon. Every holder created is kept so that dispose can recycle its
 * images.
 */
package com.syneno.collagemaker1.widget.adapters;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.syneno.collagemaker1.R;
import com.syneno.collagemaker1.activity.SysConfig;
import com.syneno.collagemaker1.utils.IconBitmapPool;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.lib.bitmap.BitmapUtil;
import mobi.alriro.lib.sysutillib.ScreenInfoUtil;
import mobi.alriro.lib.view.image.IgnoreRecycleImageView;

public class GallerySelectedListAdapter extends RecyclerView.Adapter<GallerySelectedListAdapter.SelectedListHolder>{

    /**
     * Shared with the caller, not copied; null entries get no thumbnail and no delete handler.
     */
    private List<Uri> uris ;
    private Context mContext;
    private AdapterView.OnItemClickListener itemClickListener;
    private IconBitmapPool iconBitmapPool;
    /**
     * Every holder onCreateViewHolder has made, for dispose.
     */
    private List<SelectedListHolder> holders;

    public GallerySelectedListAdapter(Context context, List<Uri> uriList){
        mContext = context;
        iconBitmapPool = IconBitmapPool.getSingleton();
        holders = new ArrayList<>();
        uris = uriList;
    }

    @Override
    public SelectedListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflate the item layout
        View convertView = inflater.inflate(R.layout.view_gallery_selected_item, null);
        // The item's width follows its content, and its height fills the list.
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.MATCH_PARENT);
        convertView.setLayoutParams(lp);
        if(SysConfig.isMinScreen()){
            View root_layout = convertView.findViewById(R.id.root_layout);
            ViewGroup.LayoutParams  lp1 = new ViewGroup.LayoutParams(
                    ScreenInfoUtil.dip2px(mContext, 70),
                    ViewGroup.LayoutParams.MATCH_PARENT);
            root_layout.setLayoutParams(lp1);
            root_layout.setMinimumWidth(ScreenInfoUtil.dip2px(mContext, 70));
            // Computed once and shared with onBindViewHolder as the thumbnail size; at density 2,
            // 65 dp is 130 px.
            if(size == -1){
                size = ScreenInfoUtil.dip2px(mContext, 65);
            }

            int iconSize = ScreenInfoUtil.dip2px(mContext, 55);


            View bg_item_layout = convertView.findViewById(R.id.bg_item_layout);
            FrameLayout.LayoutParams lp2 = new FrameLayout.LayoutParams(size,size);
            lp2.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
            bg_item_layout.setLayoutParams(lp2);

            View bg_icon_image  = convertView.findViewById(R.id.bg_icon_image);
            // Edits the icon's existing FrameLayout params, so attributes from the layout file
            // other than size are kept.
            FrameLayout.LayoutParams lp3 = (FrameLayout.LayoutParams) bg_icon_image.getLayoutParams();
            lp3.width = iconSize;
            lp3.height = iconSize;
            bg_icon_image.setLayoutParams(lp3);

        }
        SelectedListHolder holder = new SelectedListHolder(convertView);
        holders.add(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(SelectedListHolder holder, final int position) {
        if(uris.get(position) != null){
            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(itemClickListener != null){
                        // The position is captured at bind time; removeData rebinds the items
                        // after a removal so their captured positions move down by one.
                        itemClickListener.onItemClick(null,null,position,0);
                    }
                }
            });
            // Also set here for the case where the small-screen branch never ran, so every
            // thumbnail loads at 65 dp square.
            if(size == -1){
                size = ScreenInfoUtil.dip2px(mContext, 65);
            }

            Glide.with(mContext).load(uris.get(position)).
                    override(size,size).
                    into(holder.icon);
        }
    }

    /**
     * -1 means the thumbnail size has not been computed yet.
     */
    int size = -1;

    @Override
    public void onViewRecycled(SelectedListHolder holder) {

    }
    /**
     * Holds the thumbnail view and the delete button of one item.
     */
    public class SelectedListHolder extends RecyclerView.ViewHolder{
        private IgnoreRecycleImageView icon;
        private ImageView delete;
        public SelectedListHolder(View itemView) {
            super(itemView);
            icon = (IgnoreRecycleImageView)itemView.findViewById(R.id.bg_icon_image);
            delete = (ImageView)itemView.findViewById(R.id.item_delete);
        }
    }

    @Override
    public int getItemCount() {
        return uris.size();
    }

    public void setItemClickListener(AdapterView.OnItemClickListener  itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Recycles the images of every holder ever created, including holders the RecyclerView no
     * longer shows.
     */
    public void dispose(){
        for (SelectedListHolder holder :
                holders) {
            BitmapUtil.RecycleImageView(holder.icon);
            BitmapUtil.RecycleImageView(holder.delete);
        }
    }

    /**
     * The caller must already have inserted into uris, because getItemCount reads its size.
     */
    public void addData(int position) {
        //通知条目加入一条
        notifyItemInserted(position);
    }

    public void removeData(int position) {
        //通知RecyclerView移除了相应位置上的Item
        notifyItemRemoved(position);
        // Rebinding from the removed index onward refreshes the captured positions; for example,
        // if 4 items become 3 after removing index 1, this rebinds from index 1 with a count of 3.
        notifyItemRangeChanged(position, uris.size());
    }

}
