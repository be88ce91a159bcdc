/*
 * Turns the distinct original photos of a collage's layouts into small blurred background
 * thumbnails and lists them for selection. The constructor collects the unique image uris and
 * starts a background thread. For each uri, that thread crops a square, blurs and lightens it, and
 * writes it as a JPEG into BitmapIoCache under the cacheNames entry with the same index. When
 * every thumbnail is written, a post through the handler sets isLoaded and refreshes the list;
 * until then getItemCount reports zero, so no row is bound before its cache entry exists. Binding
 * reads the cached image for its position, a click reports the uri and position to the
 * ClickBlurListener and moves the selection mask, and dispose recycles holder icons and removes
 * the cache entries.
 */
package com.syneno.collagemaker1.widget.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syneno.collagemaker1.R;
import com.syneno.collagemaker1.activity.SysConfig;
import com.syneno.collagemaker1.application.FotoCollageApplication;
import com.syneno.collagemaker1.utils.SampleBitmapCrop;
import com.syneno.collagemaker1.view.CollageOperationView;
import com.syneno.lib.filter.cpu.normal.FastBlurFilter;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.lib.bitmap.BitmapCrop;
import mobi.alriro.lib.bitmap.BitmapUtil;
import mobi.alriro.lib.io.BitmapIoCache;
import mobi.alriro.lib.sysutillib.ScreenInfoUtil;
import mobi.alriro.newsticker.collagelib.core.ImageLayout;

public class BgImageBlurListAdapter extends RecyclerView.Adapter<BgImageBlurListAdapter.BgListHolder> {


    /**
     * Unique original image uris in layout order; index i here is both the list position and the
     * index of its cache name in cacheNames.
     */
    private List<Uri> uris;
    private Context mContext;

    /**
     * Selected row, or -1 when no row is marked.
     */
    private int selectpos = -1;

    /**
     * Every holder ever created, never pruned, so dispose can recycle the icon of each one.
     */
    private List<BgListHolder> holders;

    private ClickBlurListener clickBlurListener;


    /**
     * Receives the uri of the tapped thumbnail together with its list position.
     */
    public interface ClickBlurListener{
        void onClickItem(Uri uri,int pos);
    }

    /**
     * Cache key for the thumbnail at each position, filled in the constructor with the index in
     * the name, so position 0 uses bg_image_blur_cache0.jpg.
     */
    private String[] cacheNames = new String[20];
    /**
     * Written only inside the handler post after the worker loop ends; it gates getItemCount.
     */
    private boolean isLoaded = false;
    private CollageOperationView.CollageLoadingListener loadingListener;
    /**
     * Created with the constructing thread's looper, so the completion post runs on that thread,
     * which is where notifyDataSetChanged is called.
     */
    private Handler handler = new Handler();

    public BgImageBlurListAdapter(Context context, List<ImageLayout> layoutList, CollageOperationView.CollageLoadingListener loadingListener){
        mContext = context;
        holders = new ArrayList<>();
        uris = new ArrayList<>();
        for (int i = 0;i<20;i++){
            cacheNames [i] = "bg_image_blur_cache"+i+".jpg";
        }
        if(layoutList != null){
            for (ImageLayout imageLayout:layoutList){
                Uri uri = imageLayout.getOriImageUri();
                if(uri != null){
                    boolean isAdd = true;
                    // Duplicates are dropped by comparing uri strings, so layouts with uris A, B,
                    // A give the list [A, B] and two rows; layouts without an original uri add
                    // nothing.
                    for(Uri addedUri:uris){
                        String uriString = addedUri.toString();
                        if(uriString != null && uriString.equals(uri.toString())){
                            isAdd = false;
                            break;
                        }
                    }
                    if(isAdd){
                        uris.add(uri);
                    }
                }
            }
        }
        // The listener is stored before the worker starts so that startLoading and endLoading
        // reach it.
        setLoadingListener(loadingListener);
        // The runnable field is initialised before this constructor body runs, so the thread
        // starts with the completed uris list.
        new Thread(runnable).start();
    }

    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if(uris != null){
                if(loadingListener != null){
                    loadingListener.startLoading();
                }

                // Edge in pixels of each square thumbnail: 160, or 100 on small screens.
                int size = 160;

                if(SysConfig.isMinScreen()){
                    size = 100;
                }
                for (int i = 0;i <uris.size();i++){
                    // Decode near the target size, then crop the centre to size by size; the
                    // intermediate bitmap is recycled once the square has been made.
                    Bitmap bitmap = SampleBitmapCrop.CropItemImage(mContext,uris.get(i),size);
                    Bitmap bgbitmap = BitmapCrop.cropCenterScaleBitmap(bitmap,size,size);
                    if(bitmap != null && !bitmap.isRecycled()){
                        bitmap.recycle();
                    }
                    //加上模糊效果
                    try {
                        // Blur radius 11; on any exception the thumbnail becomes null and the
                        // lightening step is skipped.
                        bgbitmap = FastBlurFilter.blur(bgbitmap,11,true);
                    }catch (Exception e){
                        e.printStackTrace();
                        bgbitmap=null;
                    }
                    if (bgbitmap != null && !bgbitmap.isRecycled()){
                        Canvas canvas = new Canvas(bgbitmap);
                        // Paints white at alpha 51 of 255, about 20 percent, over the blurred
                        // image to lighten it.
                        canvas.drawColor(Color.argb(51,255,255,255));
                    }
                    // Stored under the name with the same index, which onBindViewHolder later
                    // reads for that position.
                    BitmapIoCache.putJPG(cacheNames[i], bgbitmap);
                    // The in-memory bitmap is released after writing; rows reload the image from
                    // the cache.
                    if (bgbitmap != null && !bgbitmap.isRecycled()){
                        bgbitmap.recycle();
                    }
                }

                // One post after the whole loop, so the rows appear together only once every
                // thumbnail is written.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        isLoaded = true;
                        if(loadingListener != null){
                            loadingListener.endLoading();
                        }
                        try {
                            notifyDataSetChanged();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
    };

    @Override
    public BgListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the RecyclerView layout params are set explicitly below:
        // width wraps, height fills.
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
    public void onBindViewHolder(BgListHolder holder, int position) {
        // The previous bitmap is recycled before a fresh one is decoded from the cache, since each
        // bind loads its own copy.
        BitmapUtil.RecycleImageView(holder.icon);
        Bitmap bitmap = BitmapIoCache.getBitmap(cacheNames[position]);
        holder.icon.setImageBitmap(bitmap);

        // Labels are 1-based: position 0 shows B1.
        holder.name.setText("B"+(position+1));
        // Selected rows show the mask and white text; the others hide the mask and use white at
        // alpha 0x4d.
        if(position == selectpos){
            holder.mask.setVisibility(View.VISIBLE);
            holder.name.setTextColor(Color.WHITE);
        }else{
            holder.mask.setVisibility(View.INVISIBLE);
            holder.name.setTextColor(Color.parseColor("#4dffffff"));
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens without a listener; the listener is told first, then the
                // selection moves.
                if(clickBlurListener != null && uris != null){
                    Uri uri = uris.get(position);
                    if(uri != null){
                        clickBlurListener.onClickItem(uri,position);
                        selectItem(position);
                    }
                }

            }
        });

        // Drops the label's top margin on small screens.
        if(SysConfig.isMinScreen()){
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.name.getLayoutParams();
            layoutParams.topMargin = 0;
            holder.name.setLayoutParams(layoutParams);
        }

    }

    /**
     * Refreshes both the new and the previous row so the mask moves from one to the other.
     */
    private void selectItem(int pos){
        int tempLast = selectpos;
        selectpos = pos;
        notifyItemChanged(pos);
        notifyItemChanged(tempLast);
    }

    @Override
    public void onViewRecycled(BgListHolder holder) {
        // Frees the icon bitmap as the row leaves the screen; the next bind decodes it again from
        // the cache.
        BitmapUtil.RecycleImageView(holder.icon);
    }

    @Override
    public int getItemCount() {
        // Zero until the worker has finished, then the number of unique uris.
        return isLoaded ? uris.size() :0;
    }

    /**
     * Recycles the icons of all holders created and removes all 20 cache entries, including
     * indexes that were never written.
     */
    public void dispose(){
        for (BgListHolder holder : holders) {
            BitmapUtil.RecycleImageView(holder.icon);
        }

        for(String cacheName:cacheNames){
            BitmapIoCache.remove(cacheName);
        }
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


    public void setClickBlurListener(ClickBlurListener clickBlurListener) {
        this.clickBlurListener = clickBlurListener;
    }

    /**
     * Changes the marked row without notifying; the mask updates on the next bind.
     */
    public void setSelectpos(int selectpos) {
        this.selectpos = selectpos;
    }

    public void setLoadingListener(CollageOperationView.CollageLoadingListener loadingListener) {
        this.loadingListener = loadingListener;
    }

}
