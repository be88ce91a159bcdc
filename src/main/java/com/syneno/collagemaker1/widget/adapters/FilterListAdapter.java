/*
 * Lists the filters held by the shared FilterArtManager, showing each filter's icon, its optional
 * name and, on the selected filter, an adjust indicator. Each bind asks the manager for the
 * GPUFilterRes at its position and requests the icon through a callback rather than setting it
 * directly. A tap forwards the position to an AdapterView.OnItemClickListener and then calls
 * selectFilter to refresh the old and new rows. dispose recycles the icons of every holder created
 * and then disposes the manager.
 */
package com.syneno.collagemaker1.widget.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syneno.collagemaker1.R;
import com.syneno.collagemaker1.activity.SysConfig;
import com.syneno.collagemaker1.application.FotoCollageApplication;
import com.syneno.collagemaker1.resource.FilterArtManager;
import com.syneno.instafilter.resource.GPUFilterRes;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.lib.bitmap.BitmapUtil;
import mobi.alriro.lib.resource.WBAsyncPostIconListener;
import mobi.alriro.lib.sysutillib.ScreenInfoUtil;

/**
 * 滤镜的切换的适配器
 */

public class FilterListAdapter extends RecyclerView.Adapter<FilterListAdapter.FilterHolder> {
    /** 滤镜管理类 */
    private FilterArtManager manager;

    private Context mContext;

    /**
     * Starts at 0, the int default, so the first filter is marked until another is chosen.
     */
    private int selectpos;

    /**
     * Every holder created, kept so dispose can recycle their icons.
     */
    private List<FilterHolder> holders;
    private AdapterView.OnItemClickListener itemClickListener;


    public FilterListAdapter(Context context) {
        mContext = context;
        manager = FilterArtManager.getSingletManager(context);
        holders = new ArrayList<>();
    }

    @Override
    public FilterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = ((LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.view_filter_item, null);

        // Inflated without a parent, so RecyclerView layout params are set here: width wraps,
        // height fills.
        convertView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.MATCH_PARENT));

        // Small screens use a 70dp cell, a centred 55 by 61dp item box and a 55 by 6dp bar at the
        // bottom, and drop the filter name entirely.
        if(SysConfig.isMinScreen()){
            View root_layout = convertView.findViewById(R.id.root_layout);
            ViewGroup.LayoutParams root_layout_params = new ViewGroup.LayoutParams(ScreenInfoUtil.dip2px(mContext, 70), ViewGroup.LayoutParams.MATCH_PARENT);
            root_layout.setLayoutParams(root_layout_params);
            root_layout.setMinimumWidth(ScreenInfoUtil.dip2px(mContext, 70));
            View filter_item_layout = convertView.findViewById(R.id.filter_item_layout);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ScreenInfoUtil.dip2px(mContext, 55), ScreenInfoUtil.dip2px(mContext, 61));
            params.gravity = Gravity.CENTER;
            filter_item_layout.setLayoutParams(params);
            View selected_item_layout = convertView.findViewById(R.id.selected_item_layout);
            LinearLayout.LayoutParams selected_params = new LinearLayout.LayoutParams(ScreenInfoUtil.dip2px(mContext, 55), ScreenInfoUtil.dip2px(mContext, 6));
            selected_params.gravity = Gravity.BOTTOM;
            selected_item_layout.setLayoutParams(selected_params);
            TextView filter_item_name_text = (TextView) convertView.findViewById(R.id.filter_item_name_text);
            filter_item_name_text.setVisibility(View.GONE);
        }

        FilterHolder holder = new FilterHolder(convertView);
        holders.add(holder);

        return holder;
    }

    @Override
    public void onBindViewHolder(final FilterHolder holder, final int position) {
        // The cast assumes the manager holds GPUFilterRes entries.
        GPUFilterRes res = (GPUFilterRes) manager.getRes(position);
        // The icon is delivered through a callback. A null or recycled bitmap is ignored and the
        // previous image stays, and so does a late icon once the holder shows another position.
        res.getAsyncIconBitmap(new WBAsyncPostIconListener() {
            @Override
            public void postIcon(Bitmap icon) {
                if(icon!=null && !icon.isRecycled() && holder.getAdapterPosition() == position){
                    holder.icon.setImageBitmap(icon);
                }
            }
        });

        if(res.getIsShowText()){
            holder.name.setText(res.getShowText());
            // A reused holder may have hidden the name for an earlier filter. Small screens keep
            // it hidden.
            holder.name.setVisibility(SysConfig.isMinScreen() ? View.GONE : View.VISIBLE);
        }else {
            // INVISIBLE rather than GONE, so the empty label still takes up its space in the cell.
            holder.name.setVisibility(View.INVISIBLE);
        }
        // The selected row gets white text, and its adjust indicator appears unless it is position
        // 0: selecting 0 shows only the white label, while selecting 3 also shows the indicator.
        if(position == selectpos){
            holder.name.setTextColor(Color.WHITE);
            if(position != 0){
                holder.imgAdjust.setVisibility(View.VISIBLE);
            }else{
                holder.imgAdjust.setVisibility(View.INVISIBLE);
            }
        }else{
            // Unselected rows use white at alpha 0x4d and never show the indicator.
            holder.name.setTextColor(Color.parseColor("#4dffffff"));
            holder.imgAdjust.setVisibility(View.INVISIBLE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(itemClickListener != null){
                    // Only the position reaches the listener, with null parent and view and an id
                    // of 0; without a listener the tap does nothing.
                    itemClickListener.onItemClick(null,null,position,0);
                    selectFilter(position);
                }
            }
        });
    }

    /**
     * Refreshes the new and the previous row so the label colour and indicator move; on the first
     * call the previous row is 0.
     */
    public void selectFilter(int pos){
        int tempLast = selectpos;
        selectpos = pos;
        notifyItemChanged(pos);
        notifyItemChanged(tempLast);
    }


    @Override
    public int getItemCount() {
        // Count is read from the manager on each call.
        return manager.getCount();
    }


    public class FilterHolder extends RecyclerView.ViewHolder {
        private TextView name;
        private ImageView imgAdjust;
        private ImageView icon;

        public FilterHolder(View itemView) {
            super(itemView);
            imgAdjust = (ImageView) itemView.findViewById(R.id.adjust_item_image);
            icon = (ImageView) itemView.findViewById(R.id.list_item_image);
            name = (TextView) itemView.findViewById(R.id.filter_item_name_text);
            name.setTypeface(FotoCollageApplication.TextFont);
        }
    }


    public void setItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Recycles the icons of all holders created, then disposes the manager obtained in the
     * constructor.
     */
    public void dispose(){
        for(FilterHolder holder:holders){
            BitmapUtil.RecycleImageView(holder.icon);
        }

        if (manager != null) {
            manager.dispose();
        }
    }

}
