/*
 * Shows a horizontal, scrollable bar of edit actions for one picture and reports which action was
 * tapped. Each entry in list pairs an icon with one of the int constants, SingleAdapter binds
 * those entries into a RecyclerView, and a tap on an item passes that entry's constant to the
 * SinglePicListener, while the hide button passes BREAK. The outer setMirrorSelected and
 * setFlipSelected forward to the adapter, which swaps the icons at positions 0 and 1 between
 * normal and pressed. The listener should be set before items are bound, because the adapter
 * attaches click handlers only when a listener exists at bind time.
 */
package com.syneno.collagemaker1.widget;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.syneno.collagemaker1.R;
import com.socks.library.KLog;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.lib.sysutillib.ScreenInfoUtil;

public class SinglePicBarView extends RelativeLayout{
    private SinglePicListener singlePicListener;

    /**
     * Action codes passed to SinglePicListener.onClick; BREAK comes from the hide button and the
     * others from list entries, and CIRCULAR has no entry in list, so the bar never sends it.
     */
    public static final int BREAK = 0;
    public static final int REPLACE = 1;
    public static final int FLIP = 2;
    public static final int MIRROR = 3;
    public static final int ROTATE = 4;
    public static final int CIRCULAR = 5 ;
    public static final int ZOOM_IN = 6 ;
    public static final int ZOOM_OUT = 7 ;
    public static final int TOP = 8 ;
    public static final int BOTTOM = 9 ;
    public static final int LEFT = 10 ;
    public static final int RIGHT = 11 ;
    private RecyclerView myrec;
    private List<Bean> list;
    /**
     * Static, so it is shared by every instance: once one bar has run the scroll in onSizeChanged,
     * or a screen wider than 540 dp has been seen, no later bar in the process scrolls.
     */
    private static boolean isScroll = true;
    /**
     * Created on the constructing thread, so the two delayed scrolls run on that thread's looper.
     */
    private Handler handler = new Handler();
    SingleAdapter adapter;

    public SinglePicBarView(Context context) {
        super(context);
        iniView();
    }

    private void iniView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_single_pic_bar, this, true);
        // Screens wider than 540 dp turn the scroll off here, before the first size change can
        // start it.
        if (ScreenInfoUtil.screenWidthDp(getContext()) > 540) isScroll = false;
        findViewById(R.id.btn_hide).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (singlePicListener != null)singlePicListener.onClick(BREAK);
            }
        });
        // initrec builds list before creating the adapter, because getItemCount and
        // onBindViewHolder read it.
        initrec();
    }

    private void initrec(){
        initlist();
        myrec = (RecyclerView) findViewById(R.id.myrec);
        // Horizontal and not reversed, so list index 0 (mirror) is the leftmost item.
        myrec.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL,false));
        adapter = new SingleAdapter(getContext());
        myrec.setAdapter(adapter);
    }

    private void initlist() {
        if (list == null) {
            list = new ArrayList<Bean>();
            // Mirror and flip must stay at positions 0 and 1. The adapter draws pressed or normal
            // icons for those two positions, and setMirrorSelected and setFlipSelected refresh
            // exactly those positions.
            list.add(new Bean(R.drawable.btn_mirror_sclector, MIRROR));
            list.add(new Bean(R.drawable.btn_flip_sclector, FLIP));
            list.add(new Bean(R.drawable.img_replace, REPLACE));
            list.add(new Bean(R.drawable.img_rotate, ROTATE));
            list.add(new Bean(R.drawable.img_zoomout, ZOOM_OUT));

            list.add(new Bean(R.drawable.img_zoomin, ZOOM_IN));
            list.add(new Bean(R.drawable.img_edit_shang, TOP));
            list.add(new Bean(R.drawable.img_edit_xia, BOTTOM));
            list.add(new Bean(R.drawable.img_edit_zuo, LEFT));
            list.add(new Bean(R.drawable.img_edit_you, RIGHT));
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Clearing the flag first keeps later size changes from starting the scroll again. With
        // the ten entries, the bar scrolls to index 9 after 1000 ms and back to index 0 after 2300
        // ms, leaving 1300 ms for the first scroll.
        if (isScroll) {
            isScroll = false;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    myrec.smoothScrollToPosition(list.size() - 1);
                }
            }, 1000);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    myrec.smoothScrollToPosition(0);
                }
            }, 2300);

        }
    }

    class SingleAdapter extends RecyclerView.Adapter<SingleAdapter.Holder> {
        private static final String TAG = "SingleAdapter";
        private Context context;
        private boolean mirrorSelected = false;
        private boolean flipSelected = false;
        public SingleAdapter(Context context) {
            this.context = context;
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_singlepicbar, parent, false);
            return new Holder(view);
        }

        int width = -1;

        @Override
        public void onBindViewHolder(final Holder holder, int position) {
            final Bean bean =  list.get(position);
            if(width==-1){
                width = ScreenInfoUtil.dip2px(context,25f);
            }
            // Positions 0 and 1 ignore the bean's drawable and pick the pressed or normal icon
            // from mirrorSelected and flipSelected.
            if (position == 0 || position == 1) {
                if (position == 0) {
                    if(mirrorSelected){
                        Glide.with(context).load(R.drawable.img_mirror_pressed).into(holder.shareimg);
                    }else{
                        try {
                            Glide.with(context).load(R.drawable.img_mirror).into(holder.shareimg);
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                    }
                } else {
                    if(flipSelected){
                        Glide.with(context).load(R.drawable.img_flip_pressed).into(holder.shareimg);
                    }else{
                        try {
                            Glide.with(context).load(R.drawable.img_flip).into(holder.shareimg);
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                    }
                }
            } else {
                // Every other position shows its bean's own drawable.
                Glide.with(context).load(bean.getImgsrc()).into(holder.shareimg);
            }

            // Dims the icon to 60% opacity on press and restores it on up or cancel; returning
            // false leaves the event to the click listener.
            holder.itemView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    switch (motionEvent.getAction()){
                        case MotionEvent.ACTION_DOWN:holder.shareimg.setAlpha(0.6f);break;
                        case MotionEvent.ACTION_CANCEL:holder.shareimg.setAlpha(1.0f);break;
                        case MotionEvent.ACTION_UP:holder.shareimg.setAlpha(1.0f);break;
                    }
                    return false;
                }
            });
            // The click handler is set only if a listener exists now, so an item bound earlier
            // without one stays unclickable until it is bound again.
            if (singlePicListener != null) {
                holder.itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        singlePicListener.onClick(bean.getType());
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        /**
         * The flag is always stored, but position 0 is refreshed only while the list is idle; if
         * it is scrolling, the new icon appears when position 0 is next bound.
         */
        public void setMirrorSelected(boolean select){
            this.mirrorSelected = select;
            if (myrec.getScrollState()==RecyclerView.SCROLL_STATE_IDLE)notifyItemChanged(0);
        }

        public void setFlipSelected(boolean select){
            this.flipSelected = select;
            if (myrec.getScrollState()==RecyclerView.SCROLL_STATE_IDLE)notifyItemChanged(1);
        }

        public class Holder extends RecyclerView.ViewHolder {
            ImageView shareimg;

            public Holder(View itemView) {
                super(itemView);
                shareimg = (ImageView) itemView.findViewById(R.id.itemimg);
            }
        }
    }

    /**
     * One bar entry: the drawable to show (ignored at positions 0 and 1) and the action code sent
     * on tap.
     */
    class Bean {
        private int imgsrc;
        private int type;

        public Bean(int imgsrc, int type) {
            this.imgsrc = imgsrc;
            this.type = type;
        }

        public int getImgsrc() {
            return imgsrc;
        }

        public int getType() {
            return type;
        }
    }

    public void setSinglePicListener(SinglePicListener singlePicListener){
        this.singlePicListener = singlePicListener;
    }

    public void removeButton(int type){

    }

    public interface SinglePicListener{
        void onClick(int type);
    }

    /**
     * The constructor creates the adapter through iniView and initrec, so after construction this
     * call always reaches it.
     */
    public void setMirrorSelected(boolean select){
        if (adapter!=null){
            adapter.setMirrorSelected(select);
        }
    }

    public void setFlipSelected(boolean select){
        if (adapter!=null){
            adapter.setFlipSelected(select);
        }
    }

    @Override
    protected void finalize() throws Throwable {
        KLog.e();
        super.finalize();
    }
}
