/*
 * Pages through collage templates, where each LayoutPuzzle gets one SampleCollageView, built in
 * the constructor and holding that puzzle's ImageLayout views, so the page index equals the puzzle
 * index. setImages fills every template's slots with the caller's bitmaps, applying the image
 * order and flips, and gives templates that ask for it a blurred background. Tapping a page
 * reports its index through SelectTemplateListener. onDestroy releases the blurred bitmap and
 * clears all views and slots.
 */
package com.syneno.collagemaker1.widget.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.syneno.collagemaker1.widget.SampleCollageView;
import com.syneno.lib.filter.cpu.normal.FastBlurFilter;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.lib.bitmap.BitmapCrop;
import mobi.alriro.lib.bitmap.BitmapUtil;
import mobi.alriro.newsticker.collagelib.ImageExtras;
import mobi.alriro.newsticker.collagelib.PuzzleExtras;
import mobi.alriro.newsticker.collagelib.core.ImageLayout;
import mobi.alriro.newsticker.collagelib.create.LayoutPuzzle;

/**
 * A {@link android.support.v4.view.PagerAdapter} to control SampleLayout display.
 *
 */
public class SampleLayoutAdapter extends PagerAdapter {
    private Context context;
    private List<LayoutPuzzle> puzzles;
    private List<SampleCollageView> collageViews;
    private Bitmap blurBitmap;
    private SelectTemplateListener listener;


    /**
     * The puzzles list is kept by reference and getCount reads its size, while the views are built
     * only here, so the list must not change length afterwards.
     */
    public SampleLayoutAdapter(Context context, List<LayoutPuzzle> puzzles) {
        this.context = context;
        this.puzzles = puzzles;
        collageViews = new ArrayList<>();
        int index = 0;
        for (LayoutPuzzle puzzle : puzzles) {
            addTemplate(puzzle, index++);
        }
    }

    /**
     * The index is captured per view so that a click reports the page that was tapped.
     */
    private void addTemplate(LayoutPuzzle puzzle, final int index) {
        SampleCollageView view = new SampleCollageView(context);
        ViewPager.LayoutParams lp = new ViewPager.LayoutParams();
        view.setLayoutParams(lp);
        for (final ImageLayout imageLayout : puzzle.getImageLayouts()) {
            // The puzzle's own ImageLayout views are added directly, so each puzzle's slots live
            // in exactly this one collage view.
            view.addView(imageLayout);
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSelected(index);
                }
            }
        });
        collageViews.add(view);
    }

    /**
     * Each entry in bitmaps is indexed by a slot's 1-based image order, and blurred backgrounds
     * are indexed by getBlurImageNumber.
     */
    public void setImages(List<Bitmap> bitmaps) {
        int indexPuzzle = 0;
        for (LayoutPuzzle puzzle : puzzles) {
            PuzzleExtras puzzleExtras = puzzle.getPuzzleExtras();
            if (puzzleExtras != null && puzzleExtras.isBlurBackground()) {
                // A single blurred bitmap is shared. It is made from the first blur-background
                // puzzle that has a usable source and is then reused for later blur puzzles until
                // onDestroy clears it.
                if (blurBitmap == null || blurBitmap.isRecycled()) {
                    // The blur image number is 1-based: 2 gives bitmaps index 1, and 0 gives -1,
                    // which the range check below skips.
                    int blurIndex = puzzleExtras.getBlurImageNumber() - 1;
                    if (bitmaps.size() > blurIndex && blurIndex >= 0) {
                        Bitmap orgBgBitmap = bitmaps.get(blurIndex);
                        if (orgBgBitmap != null && !orgBgBitmap.isRecycled()) {
                            // 2 << 7 is 256, so the source is center-cropped and scaled to 256x256
                            // before blurring, which keeps the blur input small.
                            Bitmap bitmap = BitmapCrop.cropCenterScaleBitmap(orgBgBitmap, 2 << 7, 2 << 7);
                            if (bitmap != null && !bitmap.isRecycled()) {
                                blurBitmap = FastBlurFilter.blur(bitmap, 10, true);
                                SampleCollageView view = collageViews.get(indexPuzzle);
                                view.setBgBitmap(blurBitmap);
                            }
                        }
                    }
                }
                // Setting the background here also covers puzzles that reuse an existing blur; it
                // stays null if no source was usable.
                SampleCollageView view = collageViews.get(indexPuzzle);
                view.setBgBitmap(blurBitmap);
            }
            int i = 0;
            for (ImageLayout layout : puzzle.getImageLayouts()) {
                ImageExtras extras = layout.getImageExtras();
                // An order of 0 or less falls back to counter i, which advances only for such
                // unordered slots. For example, orders 0, 0 and 1 map to indexes 0, 1 and 0.
                int index = extras.getImageOrder() - 1;
                if (index < 0) {
                    index = i++;
                }
                Bitmap bitmap = bitmaps.get(index);
                // When both flags are set, the vertical flip is applied first and the horizontal
                // flip is applied to its result.
                if (extras.isFlipVertical()) {
                    bitmap = BitmapUtil.FlipVertical(bitmap, false);
                }
                if (extras.isFlipHorizontal()) {
                    bitmap = BitmapUtil.FlipHorizontal(bitmap, false);
                }
                layout.setImageBitmap(bitmap);
            }
            indexPuzzle++;
        }
    }

    @Override
    public int getCount() {
        return puzzles != null ? puzzles.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself, so the key and the view are the same
        // object.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The view is only detached, not destroyed, and it is added again on the next
        // instantiateItem.
        container.removeView(collageViews.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(collageViews.get(position));
        return collageViews.get(position);
    }

    public void setOnSelectListener(SelectTemplateListener listener) {
        this.listener = listener;
    }

    public List<SampleCollageView> getCollageViews() {
        return collageViews;
    }

    /**
     * Because blurBitmap is nulled here, a later setImages would build the blurred background
     * again.
     */
    public void onDestroy() {
        if (blurBitmap != null && !blurBitmap.isRecycled()) {
            blurBitmap.recycle();
            blurBitmap = null;
        }
        for (SampleCollageView view : collageViews) {
            view.removeAllViews();
            view.setBgBitmap(null);
        }
        for (LayoutPuzzle puzzle : puzzles) {
            for (ImageLayout imageLayout : puzzle.getImageLayouts()) {
                imageLayout.setImageBitmap(null);
            }
        }
    }

    public interface SelectTemplateListener {
        void onSelected(int index);
    }

}
