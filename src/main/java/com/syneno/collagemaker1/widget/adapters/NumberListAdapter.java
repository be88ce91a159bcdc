/*
 * Shows the entries held by the shared NumberManager as a horizontal list of tiles, each with an
 * icon bitmap and a name. The adapter position is passed straight to NumberManager.getRes, and a
 * tap forwards that position to an AdapterView.OnItemClickListener. On screens where
 * SysConfig.isMinScreen() is true, each new tile is shrunk to fixed dp sizes. Every holder ever
 * created is kept so that dispose can recycle all icon bitmaps once the list is no longer shown.
 */
package com.syneno.collagemaker1.widget.adapters;

import android.content.Context;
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
import com.syneno.collagemaker1.resource.NumberManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mobi.alriro.lib.bitmap.BitmapUtil;
import mobi.alriro.lib.resource.WBImageRes;
import mobi.alriro.lib.sysutillib.ScreenInfoUtil;

public class NumberListAdapter extends RecyclerView.Adapter<NumberListAdapter.BgListHolder> {

    /**
     * Supplies both the item count and the resource for each position, so the list length and the
     * indexes stay in step with this manager.
     */
    private NumberManager numberManager;
    private Context mContext;
    /**
     * Holders are only ever added, never removed, so dispose also reaches holders that are
     * currently detached or off screen.
     */
    private List<BgListHolder> holders;
    private AdapterView.OnItemClickListener itemClickListener;
    private Map<String, String> maps;

    public NumberListAdapter(Context context) {
        mContext = context;
        numberManager = NumberManager.getSingletManager(context);
        holders = new ArrayList<>();
        maps = new HashMap<>();
    }

    @Override
    public BgListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with a null root drops the XML root's layout params, which is why params are
        // set explicitly: width wraps the content and height fills the list.
        View convertView = layoutInflater.inflate(R.layout.view_number_image_item, null);
        convertView.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The small-screen sizes work out to a 70dp tile containing a 50dp square item, with 5dp
        // icon padding on each side, leaving a 40dp image area. The cast below requires the top
        // view's parent in the layout to be a FrameLayout.
        if (SysConfig.isMinScreen()) {
            View root_layout = convertView.findViewById(R.id.root_layout);
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ScreenInfoUtil.dip2px(mContext, 70), ViewGroup.LayoutParams.MATCH_PARENT);
            root_layout.setLayoutParams(lp);
            root_layout.setMinimumWidth(ScreenInfoUtil.dip2px(mContext, 70));

            int size = ScreenInfoUtil.dip2px(mContext, 50);
            View top_layout = convertView.findViewById(R.id.number_item_top_rl);
            FrameLayout.LayoutParams lp3 = (FrameLayout.LayoutParams) top_layout.getLayoutParams();
            lp3.width = size;
            top_layout.setLayoutParams(lp3);

            View number_item_layout = convertView.findViewById(R.id.number_item_layout);
            // These are fresh params, so any RelativeLayout rules given in the XML for this view
            // are replaced.
            RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(size, size);
            number_item_layout.setLayoutParams(lp2);

            View number_icon_image = convertView.findViewById(R.id.number_icon_image);
            int padding = ScreenInfoUtil.dip2px(mContext, 5);
            number_icon_image.setPadding(padding, padding, padding, padding);
        }
        BgListHolder holder = new BgListHolder(convertView);
        holders.add(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(BgListHolder holder, final int position) {

        // The cast expects the manager to return a WBImageRes for every position below getCount().
        WBImageRes res = (WBImageRes) numberManager.getRes(position);
        holder.icon.setImageBitmap(res.getIconBitmap());
        holder.name.setText(res.getName());

        // A new listener is set on each bind, and it carries the position captured at bind time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // The parent, view and id arguments are always null, null and 0, so listeners
                    // can only rely on the position.
                    itemClickListener.onItemClick(null, null, position, 0);
                }
            }
        });
    }

    @Override
    public void onViewRecycled(BgListHolder holder) {
        // This frees the icon bitmap when a tile is recycled. The next bind sets a new bitmap from
        // getIconBitmap().
        BitmapUtil.RecycleImageView(holder.icon);
    }

    @Override
    public int getItemCount() {
        return numberManager.getCount();
    }

    public void setItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Call this when the list goes away; afterwards any tile that is still visible shows a
     * recycled icon.
     */
    public void dispose() {
        for (BgListHolder holder : holders) {
            BitmapUtil.RecycleImageView(holder.icon);
        }
    }

    public class BgListHolder extends RecyclerView.ViewHolder {
        private ImageView icon;
        private TextView name;

        public BgListHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.number_icon_image);
            name = (TextView) itemView.findViewById(R.id.number_item_name);
            // Uses the app-wide font held in FotoCollageApplication.TextFont.
            name.setTypeface(FotoCollageApplication.TextFont);
        }
    }
}
