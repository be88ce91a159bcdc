/*
 * Lists seven fixed share targets, each made of a drawable and a string resource ID, in the order
 * added by setList. Binding loads the icon with Glide, shows the label, dims the icon to 0.6 alpha
 * while it is pressed, and restores it on release or cancel. A click reports the row's current
 * adapter position through OnItemClick, so callers map positions 0 to 6 back to targets in setList
 * order.
 */
package com.syneno.collagemaker1.widget.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.syneno.collagemaker1.R;
import com.syneno.collagemaker1.application.FotoCollageApplication;
import com.socks.library.KLog;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.lib.sysutillib.ScreenInfoUtil;

public class ShareAdapter extends RecyclerView.Adapter<ShareAdapter.Holder> {
    private static final String TAG = "ShareAdapter";
    /**
     * Each entry holds resource IDs, not loaded images or text.
     */
    private List<ShareBean> list;
    private Context context;
    private ShareAdapter.OnItemClick onItemClick;

    /**
     * -1 marks the value as not yet computed; the first bind converts 50dp to pixels and only logs
     * it.
     */
    int width = -1;

    public ShareAdapter(Context context) {
        this.context = context;

        setList();

    }

    /**
     * Entries are appended, so positions follow this order: 0 is "more", 1 is message, and so on
     * through 6, which is mail.
     */
    private void setList() {
        if (list == null)
            list = new ArrayList<>();

        list.add(new ShareBean(R.drawable.icon_shareother, R.string.more));
        list.add(new ShareBean(R.drawable.icon_sharemessenger, R.string.message));
        list.add(new ShareBean(R.drawable.icon_sharewhatsapp, R.string.whatsapp));
        list.add(new ShareBean(R.drawable.icon_sharefacebook, R.string.facebook));
        list.add(new ShareBean(R.drawable.icon_shareinstagram, R.string.ins));
        list.add(new ShareBean(R.drawable.icon_sharetwitter, R.string.twitter));
        list.add(new ShareBean(R.drawable.icon_shareemail, R.string.mail));
    }


    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the XML root's layout params are not applied.
        return new Holder(View.inflate(context, R.layout.share_item, null));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {

        ShareBean bean = list.get(position);


        if (width == -1) {
            width = ScreenInfoUtil.dip2px(context, 50);
            Log.e(TAG, "onBindViewHolder: " + width);
        }
        Glide.with(context).load(bean.getImgsrc()).into(holder.shareimg);

        // getName returns a string resource ID, so this setText overload looks up that string.
        holder.sharetv.setText(bean.getName());
        holder.itemView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        holder.shareimg.setAlpha(0.6f);
                        KLog.e("ACTION_DOWN");
                        break;
                    case MotionEvent.ACTION_UP:
                        holder.shareimg.setAlpha(1f);
                        KLog.e("ACTION_UP");
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        holder.shareimg.setAlpha(1f);
                        KLog.e("ACTION_CANCEL");
                        break;
                }
                //自己处理了按钮效果，return false 保证动画正确显示，同时不影响ontouch
                return false;
            }
        });

        // The click listener is attached only if a callback is already set at bind time, so
        // setOnItemClick must come before rows bind, or those rows stay unclickable until they are
        // bound again.
        if (onItemClick != null) {

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at click time, so it reflects moves made since the
                    // bind; it can be RecyclerView.NO_POSITION while the item is being removed.
                    onItemClick.onClick(holder.getAdapterPosition());
                }
            });
        }


    }


    @Override
    public int getItemCount() {
        return list.size();
    }


    public class Holder extends RecyclerView.ViewHolder {
        ImageView shareimg;
        TextView sharetv;

        public Holder(View itemView) {
            super(itemView);
            shareimg = (ImageView) itemView.findViewById(R.id.shareimg);
            sharetv = (TextView) itemView.findViewById(R.id.share_text);
            sharetv.setTypeface(FotoCollageApplication.TextFont);

        }
    }

    public interface OnItemClick {

        void onClick(int postion);

    }

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    /**
     * A non-static inner class holding a drawable ID and a string ID for one share target.
     */
    class ShareBean {
        private int imgsrc;
        private int name;

        public ShareBean(int imgsrc, int name) {
            this.imgsrc = imgsrc;
            this.name = name;
        }

        public int getImgsrc() {
            return imgsrc;
        }

        public void setImgsrc(int imgsrc) {
            this.imgsrc = imgsrc;
        }

        public int getName() {
            return name;
        }

        public void setName(int name) {
            this.name = name;
        }
    }
}
