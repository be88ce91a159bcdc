/*
 * Horizontal strip of filter thumbnails. On construction it inflates view_filter_bar, crops the
 * optional source bitmap to a 150px centred square, and gives that thumbnail to every GPUFilterRes
 * held by the shared FilterArtManager. It then binds a FilterListAdapter to a horizontal
 * RecyclerView. Item clicks become resourceFilterChanged calls on the registered listener,
 * selectFilter highlights an item by filter type, and dispose releases the thumbnail and the
 * adapter.
 */
package com.syneno.collagemaker1.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.syneno.collagemaker1.R;
import com.syneno.collagemaker1.resource.FilterArtManager;
import com.syneno.collagemaker1.widget.adapters.FilterListAdapter;
import com.syneno.instafilter.resource.GPUFilterRes;
import com.syneno.lib.filter.gpu.GPUFilterType;
import com.socks.library.KLog;

import mobi.alriro.lib.resource.WBRes;

public class FilterBarView extends FrameLayout {
    private FilterListAdapter adapter;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private Bitmap srcBitmap;
    private OnFilterBarViewListener mListener;

    public OnFilterBarViewListener getmListener() {
        return mListener;
    }

    public void setmListener(OnFilterBarViewListener mListener) {
        this.mListener = mListener;
    }

    public FilterBarView(Context context) {
        super(context);
        iniView();
    }

    /**
     * This is the only constructor that supplies a source image, and the field must be set before
     * iniView reads it. With the other two constructors srcBitmap is still null, so the crop
     * returns null and every resource receives a null source.
     */
    public FilterBarView(Context context, Bitmap src) {
        super(context);
        this.srcBitmap = src;
        iniView();
    }

    public FilterBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        iniView();
    }

    public void iniView() {
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_filter_bar, this, true);

        FilterArtManager fm = FilterArtManager.getSingletManager(getContext());

        // The field is replaced with the cropped result; the caller's bitmap is not recycled here.
        srcBitmap = centerSquareScaleBitmap(srcBitmap, 150);

        // The manager is a singleton, so this sets the source on the same resource objects that
        // other users of FilterArtManager see.
        for (int i = 0; i < fm.getCount(); i++) {
            GPUFilterRes res = (GPUFilterRes) fm.getRes(i);
            res.setSRC(srcBitmap);
        }

        adapter = new FilterListAdapter(getContext());

        adapter.setItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mListener != null) {
                    // The click position is used directly as the manager index, the manager count
                    // is passed as the total, and the tag is always null.
                    FilterArtManager fm = FilterArtManager.getSingletManager(getContext());
                    mListener.resourceFilterChanged(fm.getRes(position), null, fm.getCount(), position);
                }
            }
        });

        //recyclerView
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

    }

    /**
     * Returns null for a null bitmap, a non-positive edge, or when scaling or cropping throws. If
     * either side is not larger than edgeLength, the input is returned unchanged, neither scaled
     * nor cropped; for example, 120x300 comes back as 120x300.
     */
    private Bitmap centerSquareScaleBitmap(Bitmap bitmap, int edgeLength) {
        if (null == bitmap || edgeLength <= 0) {
            return null;
        }

        Bitmap result = bitmap;
        int widthOrg = bitmap.getWidth();
        int heightOrg = bitmap.getHeight();

        if (widthOrg > edgeLength && heightOrg > edgeLength) {
            //压缩到一个最小长度是edgeLength的bitmap
            int longerEdge = edgeLength * Math.max(widthOrg, heightOrg) / Math.min(widthOrg, heightOrg);
            int scaledWidth = widthOrg > heightOrg ? longerEdge : edgeLength;
            int scaledHeight = widthOrg > heightOrg ? edgeLength : longerEdge;
            Bitmap scaledBitmap;

            try {
                scaledBitmap = Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, true);
            } catch (Exception e) {
                return null;
            }

            //从图中截取正中间的正方形部分。
            int xTopLeft = (scaledWidth - edgeLength) / 2;
            int yTopLeft = (scaledHeight - edgeLength) / 2;

            try {
                result = Bitmap.createBitmap(scaledBitmap, xTopLeft, yTopLeft, edgeLength, edgeLength);
                // The intermediate scaled copy is released once the square has been cut from it.
                scaledBitmap.recycle();
            } catch (Exception e) {
                return null;
            }
        }

        return result;
    }

    /**
     * Maps the filter type to its index in the manager and lets the adapter mark that position.
     */
    public void selectFilter(GPUFilterType type) {
        FilterArtManager fm = FilterArtManager.getSingletManager(getContext());
        if (adapter != null) {
            adapter.selectFilter(fm.getIndexOf(type));
        }
    }

    /**
     * Recycles whatever srcBitmap holds, which is the cropped thumbnail, or the passed-in bitmap
     * itself when it was too small to crop. It then releases the adapter.
     */
    public void dispose() {
        if (srcBitmap != null && !srcBitmap.isRecycled()) {
            srcBitmap.recycle();
        }

        srcBitmap = null;

        if (adapter != null) {
            adapter.dispose();
        }
    }

    @Override
    protected void finalize() throws Throwable {
        // Logs through KLog when the garbage collector finalizes the view.
        KLog.e();
        super.finalize();
    }

    /**
     * Callbacks for the host; only resourceFilterChanged is invoked from this class.
     */
    public interface OnFilterBarViewListener {
        void resourceFilterChanged(WBRes res, String tag, int total, int pos);//点击切换主特效
        void onFilterBarDisappear();
    }
}
