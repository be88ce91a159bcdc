/*
 * Shows one preview IconCollageView per LayoutPuzzle template, numbered from 1, with the selected
 * template highlighted. The constructor builds every view up front by adding each puzzle's
 * ImageLayouts to a new view, so binding only places the prebuilt view into the holder's
 * FrameLayout, and onViewRecycled takes it out again. setImages fills each template's layouts with
 * the given bitmaps, picked by each layout's image order, and gives templates a background: either
 * a blurred crop of one picked image, built once and shared, or the icon of a named background
 * image. onDestroy recycles the blur and the views and clears the layouts' bitmaps.
 */
package com.syneno.collagemaker1.widget.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.syneno.collagemaker1.activity.SysConfig;
import com.syneno.collagemaker1.resource.BgImageManager;
import com.syneno.collagemaker1.resource.BgImageRes;
import com.syneno.collagemaker1.widget.IconCollageView;
import com.syneno.lib.filter.cpu.normal.FastBlurFilter;
import com.socks.library.KLog;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.lib.bitmap.BitmapCrop;
import mobi.alriro.lib.bitmap.BitmapUtil;
import mobi.alriro.lib.sysutillib.ScreenInfoUtil;
import mobi.alriro.newsticker.collagelib.CollageConfig;
import mobi.alriro.newsticker.collagelib.ImageExtras;
import mobi.alriro.newsticker.collagelib.PuzzleExtras;
import mobi.alriro.newsticker.collagelib.core.ImageLayout;
import mobi.alriro.newsticker.collagelib.create.LayoutPuzzle;

public class IconListAdapter extends RecyclerView.Adapter<IconListAdapter.CollageHolder>{

    /**
     * Same list the caller passed in; index i of this list and of collageViews is the same
     * template.
     */
    private List<LayoutPuzzle> puzzles;
    /**
     * Prebuilt preview views, one per template, in template order.
     */
    private List<IconCollageView> collageViews;
    private Context context;
    /**
     * Blurred background shared by every blur template; owned here and recycled in onDestroy.
     */
    private Bitmap bgBitmap;
    private OnSelectPosition onSelectPosition;
    /**
     * Starts at 0, so the first template is highlighted until setSelected is called.
     */
    private int lastSelected = 0;

    public IconListAdapter(Context context,List<LayoutPuzzle> puzzles) {
        this.context = context;
        this.puzzles = puzzles;
        collageViews = new ArrayList<>();
        for(LayoutPuzzle puzzle : puzzles){
            addTemplate(puzzle);

        }
    }
    private void addTemplate(LayoutPuzzle puzzle) {
        IconCollageView view = new IconCollageView(context);
        ViewPager.LayoutParams lp = new ViewPager.LayoutParams();
        view.setLayoutParams(lp);
        for (ImageLayout imageLayout : puzzle.getImageLayouts()) {
            // An Android view can have only one parent, so each ImageLayout can belong to only one
            // preview view.
            view.addView(imageLayout);
        }
        collageViews.add(view);
    }

    public void setImages(List<Bitmap> bitmaps ){
        CollageConfig collageConfig = CollageConfig.getSingleton();
        int index = 0;
        for(LayoutPuzzle puzzle : puzzles){
            PuzzleExtras puzzleExtras = puzzle.getPuzzleExtras();
            if(puzzleExtras != null && puzzleExtras.isBlurBackground()){

                // The blur is built only once; later blur templates reuse it instead of blurring
                // again.
                if(bgBitmap == null || bgBitmap.isRecycled()) {
                    // Blur image numbers are 1-based: number 2 uses bitmaps index 1, and 0 gives
                    // -1, which the check below skips.
                    int pos = puzzleExtras.getBlurImageNumber() - 1;
                    if (bitmaps.size() > pos && pos >= 0) {
                        Bitmap bitmap = bitmaps.get(pos);
                        if(bitmap != null && !bitmap.isRecycled()){
                            // The blur works on a 256x256 center crop, not on the full picked
                            // bitmap.
                            bitmap  = BitmapCrop.cropCenterScaleBitmap(bitmap,256,256);
                            if(bitmap != null && !bitmap.isRecycled()){
                                bgBitmap = FastBlurFilter.blur(bitmap,10,true);

                                IconCollageView view = collageViews.get(index);
                                view.setBgBitmap(bgBitmap);
                            }

                        }
                    }
                }
                // Set outside the build step as well, so templates after the first get the cached
                // blur; if building failed, the view gets whatever bgBitmap holds, possibly null.
                IconCollageView view = collageViews.get(index);
                view.setBgBitmap(bgBitmap);
            }

            // The index check keeps a puzzle with no matching view from reaching collageViews.get.
            if(puzzleExtras != null && puzzleExtras.isImageBackground() && index < collageViews.size()){
                BgImageManager bgmanager = BgImageManager.getInstance(context);
                BgImageRes bgImageRes = (BgImageRes)bgmanager
                        .getRes(puzzleExtras.getImageBgName());
                // Kept apart from bgBitmap, the blur that later blur templates reuse.
                Bitmap iconBitmap = bgImageRes.getIconBitmap();

                // Image-background templates use the resource's icon bitmap and show a shadow.
                IconCollageView view = collageViews.get(index);
                view.setBgBitmap(iconBitmap);

                float puzzlePadding = collageConfig.layout2screen(2);

                view.setPuzzle(puzzle);
                view.setShadowVisibility(View.VISIBLE);


            }
            int index_ps = 0;
            for(ImageLayout layout: puzzle.getImageLayouts()){
                ImageExtras imageExtras = layout.getImageExtras();
                // Image order is 1-based; 0 or less takes the next bitmap in sequence, so orders
                // 0, 0, 2 use bitmaps 0, 1 and 1.
                int order = imageExtras.getImageOrder()-1;
                if(order <0) {
                    order = index_ps;
                    index_ps++;
                }
                // Throws IndexOutOfBoundsException if fewer bitmaps are given than the template's
                // orders need.
                Bitmap bitmap = bitmaps.get(order);
                if(imageExtras.isFlipVertical()){//垂直翻转
                    bitmap = BitmapUtil.FlipVertical(bitmap,false);
                }
                if(imageExtras.isFlipHorizontal()){//水平翻转
                    bitmap = BitmapUtil.FlipHorizontal(bitmap,false);
                }
                layout.setImageBitmap(bitmap, null, 1, 1);
                // Padding is 3 layout units, turned into screen pixels by CollageConfig.
                layout.setPaddingLayout(collageConfig.layout2screen(3f));

            }
            index ++;
        }
    }



    @Override
    public CollageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        FrameLayout item = new FrameLayout(context) ;
        // Items are 65 dp wide on small screens and 95 dp wide on others.
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(
                ScreenInfoUtil.dip2px(context, SysConfig.isMinScreen()?65:95), RecyclerView.LayoutParams.MATCH_PARENT);
        item.setLayoutParams(lp);
        return new CollageHolder(item);
    }


    @Override
    public void onBindViewHolder(CollageHolder holder, final int position) {

        FrameLayout item = (FrameLayout) holder.itemView;
        // Clears the previous template from this cell, because a prebuilt view can have only one
        // parent.
        item.removeAllViews();
        IconCollageView view = collageViews.get(position);
        // Titles are 1-based: position 0 shows "1".
        view.setTitle(""+(position+1));
        if(position == lastSelected){
            view.setSelected(true);
        }else {
            view.setSelected(false);
        }
        item.addView(view);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onSelectPosition != null){
                    // The template view is passed, not the FrameLayout that received the click.
                    onSelectPosition.onClickPosition(view,position);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return collageViews.size();
    }

    @Override
    public void onViewRecycled(CollageHolder holder) {
        // Detaching here lets the template view be added to another cell later.
        FrameLayout item = (FrameLayout) holder.itemView;
        item.removeAllViews();
    }

    public static class CollageHolder extends RecyclerView.ViewHolder{
        public CollageHolder(View  v) {
            super(v);
        }
    }

    public void setOnSelectPosition(OnSelectPosition onSelectPosition) {
        this.onSelectPosition = onSelectPosition;
    }
    public interface OnSelectPosition{
        public void onClickPosition(View v,int position);
    }

    /**
     * Rebinding every item clears the highlight on the previously selected template.
     */
    public void setSelected(int pos) {
        lastSelected = pos;
        notifyDataSetChanged();
    }

    /**
     * Afterwards collageViews is empty, so getItemCount returns 0.
     */
    public void onDestroy(){
        if(bgBitmap  != null && !bgBitmap.isRecycled()){
            bgBitmap.recycle();
            bgBitmap = null;
        }
        for(IconCollageView view : collageViews){
            view.removeAllViews();
            view.recycle();
        }
        collageViews.clear();
        for(LayoutPuzzle puzzle : puzzles){
            for(ImageLayout layout : puzzle.getImageLayouts()){
                // Clearing the bitmaps means the puzzles no longer keep the bitmaps given to
                // setImages.
                layout.setImageBitmap(null);
            }
        }

    }

    @Override
    protected void finalize() throws Throwable {
        // Logs through KLog when the garbage collector finalizes the adapter, then calls the
        // superclass finalize.
        KLog.e();
        super.finalize();
    }
}
