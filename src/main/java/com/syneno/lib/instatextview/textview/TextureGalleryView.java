/*
 * Inflates a layout holding a horizontal Gallery and a pointer view, and tells a listener which
 * texture the user selected. setAdapter must come before setGalleryItemSize, because the latter
 * calls adapter.setItemSize and the adapter field is null until then. Selection events look up the
 * TextureRes through the adapter's public manager field, so an adapter subclass has to assign it.
 * Item sizes arrive in dp and are converted with ScreenInfoUtil.dip2px for the gallery height, the
 * spacing and the adapter cells, while the pointer view gets the dp numbers as passed in.
 */
package com.syneno.lib.instatextview.textview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.Gallery;

import com.syneno.lib.instatextview.R;
import com.syneno.lib.instatextview.resource.TextureRes;
import com.syneno.lib.sysbackground.color.SysColors;
import com.syneno.lib.sysbackground.widget.pointer.GalleryPointerView;

import mobi.alriro.lib.resource.manager.WBManager;
import mobi.alriro.lib.sysutillib.ScreenInfoUtil;

public class TextureGalleryView extends FrameLayout {
    private Gallery mGallery;
    private GalleryPointerView mGalleryPointerView;
    /**
     * Kept so setGalleryItemSize can convert dp values to pixels.
     */
    private Context mContext;

    private TextureAdapter adapter;
    private OnChangedListener onChangedListener;

    public TextureGalleryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TextureGalleryView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        LayoutInflater li = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaching to this view puts the layout's children directly inside the FrameLayout, so
        // the findViewById calls below can find the gallery and the pointer.
        li.inflate(R.layout.view_texture_gallery, this, true);
        mGallery = (Gallery)findViewById(R.id.gallery);
        mGalleryPointerView = (GalleryPointerView)findViewById(R.id.pointer);
    }

    public void setAdapter(TextureAdapter adapter) {
        this.adapter = adapter;
        mGallery.setAdapter(adapter);
        mGallery.setUnselectedAlpha(1.1f);
        // Starts the selection at the middle index of SysColors by integer division, for example a
        // length of 9 gives index 4.
        mGallery.setSelection(SysColors.length/2);

        mGallery.setOnItemSelectedListener(new Gallery.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Selection is ignored when no listener is set, and positions at or past the
                // manager's count are skipped so getRes is only asked for indexes it holds.
                if(onChangedListener != null && position < TextureGalleryView.this.adapter.manager.getCount()){
                    // The cast requires the manager to hold TextureRes entries.
                    onChangedListener.onChanged((TextureRes) (TextureGalleryView.this.adapter.manager.getRes(position)), position);
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });
    }

    public void setPointTo(int position){
        mGallery.setSelection(position);
    }

    public void setPointerVisibility(int visibility){
        mGalleryPointerView.setVisibility(visibility);
    }

    /**
     * 设置item尺寸,单位dp
     * @param itemWidth
     * @param itemHeight
     * @param spacing
     * @param pointToBottom
     */
    public void setGalleryItemSize(int itemWidth, int itemHeight,int spacing, boolean pointToBottom){
        // The gallery's height comes from the item height, and its gravity follows the pointer
        // side: bottom when the pointer points down, top otherwise.
        if(pointToBottom){
            mGallery.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, ScreenInfoUtil.dip2px(mContext, itemHeight), Gravity.BOTTOM));
        }else{
            mGallery.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, ScreenInfoUtil.dip2px(mContext, itemHeight), Gravity.TOP));
        }
        mGallery.setSpacing(ScreenInfoUtil.dip2px(mContext, spacing));

        // Throws a NullPointerException if setAdapter has not been called yet.
        adapter.setItemSize(itemWidth, itemHeight);
        mGalleryPointerView.setPointerItemSize(itemWidth, itemHeight);
        mGalleryPointerView.setPointToBottom(pointToBottom);
    }

    public void setOnChangedListener(OnChangedListener onChangedListener) {
        this.onChangedListener = onChangedListener;
    }

    public void setPointerColor(int color){
        mGalleryPointerView.setTriangleColor(color);
    }

    public static abstract class TextureAdapter extends BaseAdapter{
        /**
         * Read by the gallery's selection listener, so subclasses must assign it before selections
         * happen.
         */
        public WBManager manager;
        protected Context context;
        /**
         * In pixels and zero until setItemSize is called, so views created before that get
         * zero-sized layout params.
         */
        protected int mItemWidth = 0;
        protected int mItemHeight = 0;

        public TextureAdapter(Context context){
            this.context = context;
        }

        public void setItemSize(int itemWidth,int itemHeight){
            this.mItemWidth = ScreenInfoUtil.dip2px(context, itemWidth);
            this.mItemHeight = ScreenInfoUtil.dip2px(context, itemHeight);
        }
    }

    public interface OnChangedListener{
        void onChanged(TextureRes textureRes, int position);
    }
}
