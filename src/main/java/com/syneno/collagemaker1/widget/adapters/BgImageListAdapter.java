/*
 * Lists the background resources of one BgResType as icon-and-name cells, taking each entry and
 * the count by position from the shared BgImageManager. The adapter holds no resource list of its
 * own; each bind asks the manager for the entry at its position, so the manager's order decides
 * what appears where. A tap forwards the position to an AdapterView.OnItemClickListener and then
 * moves the selection mask with selectItem. setSelectPos and selectItem(-1) change the marked row
 * without refreshing any row. dispose recycles the icons of every holder created.
 */
package com.syneno.collagemaker1.widget.adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syneno.collagemaker1.R;
import com.syneno.collagemaker1.activity.SysConfig;
import com.syneno.collagemaker1.application.FotoCollageApplication;
import com.syneno.collagemaker1.resource.BgImageManager;
import com.syneno.collagemaker1.resource.BgImageRes;
import com.syneno.collagemaker1.resource.BgResType;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.lib.bitmap.BitmapUtil;
import mobi.alriro.lib.sysutillib.ScreenInfoUtil;

public class BgImageListAdapter extends RecyclerView.Adapter<BgImageListAdapter.BgListHolder> {

    /** 背景管理类 */
    private BgImageManager bgImageManager;

    private Context mContext;

    /**
     * Selected row, or -1 for none.
     */
    private int selectpos = -1;

    /**
     * Every holder created, kept so dispose can reach their icons.
     */
    private List<BgListHolder> holders;
    private AdapterView.OnItemClickListener itemClickListener;
    /**
     * Which resource group the manager is queried for; replaced by the constructor argument.
     */
    private BgResType bgResType = BgResType.COLOR;

    public BgImageListAdapter(Context context,BgResType bgResType) {
        mContext = context;
        bgImageManager = BgImageManager.getInstance(context);
        holders = new ArrayList<>();
        this.bgResType = bgResType;
    }

    @Override
    public BgListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so RecyclerView layout params are set explicitly: width
        // wraps, height fills.
        View convertView = ((LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.view_bg_image_item, null);

        convertView.setLayoutParams(new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.WRAP_CONTENT,
                RecyclerView.LayoutParams.MATCH_PARENT));

        // Small screens shrink the cell to 70dp wide with a 50dp square image box.
        if(SysConfig.isMinScreen()){
            View root_layout = convertView.findViewById(R.id.root_layout);
            ViewGroup.LayoutParams root_layout_params = new ViewGroup.LayoutParams(ScreenInfoUtil.dip2px(mContext, 70), ViewGroup.LayoutParams.MATCH_PARENT);
            root_layout.setLayoutParams(root_layout_params);
            root_layout.setMinimumWidth(ScreenInfoUtil.dip2px(mContext, 70));
            int width = ScreenInfoUtil.dip2px(mContext, 50);
            View bg_item_layout = convertView.findViewById(R.id.bg_item_layout);
            View top_layout = convertView.findViewById(R.id.bg_item_top_rl);
            FrameLayout.LayoutParams layout_params = new FrameLayout.LayoutParams(width, FrameLayout.LayoutParams.WRAP_CONTENT);
            top_layout.setLayoutParams(layout_params);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, width);
            bg_item_layout.setLayoutParams(params);
        }

        BgListHolder holder = new BgListHolder(convertView);
        holders.add(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(BgListHolder holder, final int position) {
        // The entry at this position within bgResType; the cast assumes the manager returns a
        // BgImageRes.
        BgImageRes res = (BgImageRes) bgImageManager.getRes(position,bgResType);
        holder.icon.setImageBitmap(res.getIconBitmap());

        // Colour entries show their display name; other types show their resource name.
        if(res.getBgType() == BgResType.COLOR){
            holder.name.setText(res.getShowName());
        }else{
            holder.name.setText(res.getName());
        }

        if(position == selectpos){
            holder.name.setTextColor(Color.WHITE);
            holder.mask.setVisibility(View.VISIBLE);
            // In the colour group, the selected row at position 2 gets the white mask shape; every
            // other selected row gets the default shape.
            if(selectpos == 2 && bgResType == BgResType.COLOR){
                holder.mask.setBackgroundResource(R.drawable.icon_collage_mask_shape_white);
            }else{
                holder.mask.setBackgroundResource(R.drawable.icon_collage_mask_shape);
            }
        }else{
            holder.mask.setVisibility(View.INVISIBLE);
            holder.name.setTextColor(Color.parseColor("#4dffffff"));
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(itemClickListener != null){
                    // Only the position reaches the listener; the parent and view arguments are
                    // null and the id is 0.
                    itemClickListener.onItemClick(null,null,position,0);
                    selectItem(position);
                }
            }
        });

        if(SysConfig.isMinScreen()){
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.name.getLayoutParams();
            layoutParams.topMargin = 0;
            holder.name.setLayoutParams(layoutParams);
        }
    }

    /**
     * Refreshes the new and previous rows. With pos -1 no row is refreshed: after row 3 was
     * selected, selectItem(-1) sets selectpos to -1, but row 3 keeps its mask until it is bound
     * again.
     */
    public void selectItem(int pos){
        int tempLast = selectpos;
        selectpos = pos;
        if(pos != -1){
            notifyItemChanged(pos);
            notifyItemChanged(tempLast);
        }
    }

    /**
     * Sets the marked row without notifying; the change shows on the next bind.
     */
    public void setSelectPos(int pos){
        this.selectpos = pos;
    }

    @Override
    public void onViewRecycled(BgListHolder holder) {
        // Frees the icon as the row leaves the screen.
        BitmapUtil.RecycleImageView(holder.icon);
    }

    @Override
    public int getItemCount() {
        // Count comes from the manager for the current type and is read on each call.
        return bgImageManager.getCount(bgResType);
    }

    public void setItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public class BgListHolder extends RecyclerView.ViewHolder {
        private TextView name;
        private ImageView icon;
        private View mask;

        public BgListHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.bg_icon_image);
            mask = itemView.findViewById(R.id.bg_icon_image_mask);
            name = (TextView) itemView.findViewById(R.id.bg_itme_name);
            name.setTypeface(FotoCollageApplication.TextFont);
        }
    }

    /**
     * Recycles the icons of all holders created; the manager itself is left untouched.
     */
    public void dispose() {
        for (BgListHolder holder : holders) {
            BitmapUtil.RecycleImageView(holder.icon);
        }
    }
}
