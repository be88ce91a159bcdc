/*
 * Binds a cursor of photos or videos to square grid cells, loads each thumbnail with Glide, and
 * tracks the items the user has picked, in pick order. bindView gets each row's uri from the
 * cursor by media type and looks it up in the selected list to get a 1-based pick number. Cells
 * that show a picked item also go into a side list, which updateMediaSelected walks to renumber
 * them after a removal. onMovedToScrapHeap takes scrapped cells out of that side list, and release
 * empties it and recycles the image of every cell that newView created. Nothing can be picked
 * until setNumColumns sets the pick limit, because it starts at 0.
 */
package com.syneno.collagemaker1.widget.adapters;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.widget.CursorAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.syneno.collagemaker1.R;
import com.syneno.collagemaker1.utils.IconBitmapPool;
import com.syneno.collagemaker1.widget.MyPickerImageView;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.lib.bitmap.BitmapUtil;
import mobi.alriro.lib.sysutillib.ScreenInfoUtil;

import vn.tungdx.mediapicker.MediaItem;
import vn.tungdx.mediapicker.MediaOptions;
import vn.tungdx.mediapicker.utils.MediaUtils;
import vn.tungdx.mediapicker.widget.PickerImageView;

public class GalleryMediaAdapter extends CursorAdapter implements AbsListView.RecyclerListener {

	/**
	 * Ordered picks: an item's index plus one is the number drawn on its cell. A list passed to
	 * the constructor or to setMediaSelectedList is used as is, so the caller and the adapter
	 * share it.
	 */
	private List<MediaItem> mMediaListSelected = new ArrayList<MediaItem>();

	//当前是选择图片还是视频
	private int mMediaType;
	/**
	 * Height last applied by setItemHeight; it starts at 0, so a call with 0 changes nothing.
	 */
	private int mItemHeight = 0;
	/**
	 * Used by updateMediaSelected as the most items that may be picked at once.
	 */
	private int mNumColumns = 0;
	private RelativeLayout.LayoutParams mImageViewLayoutParams;
	/**
	 * Cell views now showing a picked item, so they can be renumbered without rebinding.
	 */
	private List<PickerImageView> mPickerImageViewSelected = new ArrayList<PickerImageView>();
	private MediaOptions mMediaOptions;
	private AbsListView.LayoutParams mGridViewLayoutParams;
	/**
	 * Created on the constructing thread; the over-limit toast is posted through it.
	 */
	private Handler handler = new Handler();
	/**
	 * Thumbnail edge in pixels, set to a quarter of the screen width; -1 makes bindView load
	 * without a size override.
	 */
	public int imgwidth = -1;

	/**
	 * Every holder newView has created, kept so release can recycle their images.
	 */
	private List<ViewHolder> holderList;
	private IconBitmapPool iconBitmapPool;

	public GalleryMediaAdapter(Context context, Cursor c, int flags,
							   List<MediaItem> mediaListSelected, int mediaType, MediaOptions mediaOptions) {
		super(context, c, flags);
		if (mediaListSelected != null) {
			mMediaListSelected = mediaListSelected;
		}
		mMediaType = mediaType;
		mMediaOptions = mediaOptions;
		int screenW = ScreenInfoUtil.screenWidth(context);
		// For example, a 1080 px wide screen gives 270 px square cells and 270 px thumbnails.
		int w = screenW / 4;
		mImageViewLayoutParams = new RelativeLayout.LayoutParams(w, w);
		imgwidth = w;
		mGridViewLayoutParams = new AbsListView.LayoutParams(w, w);
		iconBitmapPool = IconBitmapPool.getSingleton();
		holderList = new ArrayList<ViewHolder>();
	}
	public GalleryMediaAdapter(Context context, Cursor c, int flags,
			int mediaType, MediaOptions mediaOptions) {
		// A null selected list keeps the empty list from the field initializer.
		this(context, c, flags, null, mediaType, mediaOptions);
	}

	@Override
	public void bindView(View view, Context context, final Cursor cursor) {
		final GalleryMediaAdapter.ViewHolder holder = (GalleryMediaAdapter.ViewHolder) view.getTag();
		Uri uri;
		// media type 1 is photo, anything else is video
		if (mMediaType == 1) {
			uri = MediaUtils.getPhotoUri(cursor);
		} else {
			uri = MediaUtils.getVideoUri(cursor);
		}
		// A recycled cell takes this row's own pick state and number, not those of its last row.
		int num = mMediaListSelected.indexOf(new MediaItem(mMediaType, uri)) + 1;
		holder.imageView.setSelected(num > 0);
		holder.imageView.setNumber(num);
		holder.imageView.setUri(uri);
		// The contains check keeps one entry per view, because the same view is bound again each
		// time it is reused while scrolling.
		if (num > 0 && !mPickerImageViewSelected.contains(holder.imageView)) {
			mPickerImageViewSelected.add(holder.imageView);
		}
		// The override makes Glide decode at the cell size, for example 270x270, not the full
		// photo size.
		if(imgwidth != -1){
			Glide.with(context).load(uri).
					placeholder(R.drawable.shape_gallery_default).
					error(R.drawable.img_pic_fail).
					dontAnimate().
					override(imgwidth,imgwidth).
					listener(new RequestListener<Uri, GlideDrawable>() {
						@Override
						public boolean onException(Exception e, Uri model, Target<GlideDrawable> target,
								boolean isFirstResource) {
							// Returning false lets Glide go on and put the error drawable into the
							// view.
							return false;
						}

						@Override
						public boolean onResourceReady(GlideDrawable resource, Uri model, Target<GlideDrawable> target,
								boolean isFromMemoryCache, boolean isFirstResource) {
							// Returning false lets Glide set the loaded drawable on the view
							// itself.
							return false;
						}
					}).
					into(holder.imageView);
		}else {
			Glide.with(context).load(uri).
					placeholder(R.drawable.shape_gallery_default).
					error(R.drawable.img_pic_fail).
					dontAnimate().
					into(holder.imageView);
		}
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup viewGroup) {
		GalleryMediaAdapter.ViewHolder holder = new GalleryMediaAdapter.ViewHolder();
		View view = View.inflate(mContext, R.layout.item_gallery_media, null);
		view.setPadding(4, 4, 4, 4);
		holder.imageView = (MyPickerImageView) view.findViewById(R.id.thumbnail);
		holder.selected = (FrameLayout) view.findViewById(R.id.layout_selected);
		holder.numSelected = (TextView) view.findViewById(R.id.num_selected);
		// One params object is used for both the thumbnail and the selection overlay, so both fill
		// the cell.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		holder.imageView.setLayoutParams(lp);
		holder.selected.setLayoutParams(lp);
		// All cells share this object, which is what lets setItemHeight resize them together.
		view.setLayoutParams(mGridViewLayoutParams);
		//设置控件的tag
		view.setTag(holder);
		// This list only grows here and is emptied only by release.
		holderList.add(holder);
		return view;
	}

	/**
	 * Views of one grid cell, kept as the cell's tag; showUri is the value CropFinishListener
	 * compares a crop result against.
	 */
	class ViewHolder{
		MyPickerImageView imageView;
		TextView numSelected;
		FrameLayout selected;

		Uri showUri;

	}

	/**
	 * Check whether any media item is selected
	 * 
	 * @return
	 */
	public boolean hasSelected() {
		return (mMediaListSelected.size() > 0) ? true : false;
	}
	/**
	 * Check this media item selected with uri origin
	 *
	 * @param uri
	 * @return
	 */
	public boolean isSelected(Uri uri) {
		// Linear scan that matches on each item's origin uri; a null uri gives false.
		boolean isSelected = false;
		if (uri != null) {
			for (MediaItem mediaItem : mMediaListSelected) {
				if(mediaItem.getUriOrigin().equals(uri)){
					isSelected = true;
					break;
				}
			}

		}
		return isSelected;
	}
	/**
	 * Check this media item selected
	 * 
	 * @param mediaItem
	 * @return
	 */
	public boolean isSelected(MediaItem mediaItem) {
		// Uses MediaItem equality, the same test bindView uses through indexOf.
		return mMediaListSelected.contains(mediaItem);
	}

	/**
	 * Mark this media item as selected
	 * 
	 * @param mediaItem
	 */
	public void setMediaSelected(MediaItem mediaItem) {
		// When the options allow only one photo or video, this empties the list first, so the new
		// item replaces the earlier pick.
		syncMediaSelectedAsOptions();
		if (!mMediaListSelected.contains(mediaItem)) {
			mMediaListSelected.add(mediaItem);
		}
	}

	/**
	 * Update selected media and its state UI
	 * 
	 * @param mediaItem
	 * @param pickerImageView
	 */
	public void updateMediaSelected(MediaItem mediaItem,
			PickerImageView pickerImageView) {
		// Acts as a toggle: a picked item is removed, and an unpicked one is added if the limit
		// allows.
		if (mMediaListSelected.contains(mediaItem)) {
			// Remove from list
			mMediaListSelected.remove(mediaItem);

			pickerImageView.setSelected(false);
			((MyPickerImageView)pickerImageView).setUri(null);
			mPickerImageViewSelected.remove(pickerImageView);

			// Renumbering walks the picks from 1 for each remaining view; with picks A, B, C and A
			// removed, B's view shows 1 and C's shows 2.
			for(PickerImageView selectedView : mPickerImageViewSelected){

				Uri uri = ((MyPickerImageView)selectedView).getUri();
				int startNum = 1;
				for(MediaItem selectedItem : mMediaListSelected){
					if(selectedItem.getUriOrigin().equals(uri)){
						((MyPickerImageView)selectedView).setNumber(startNum);
						selectedView.invalidate();
					}
					startNum ++;
				}
			}

		} else {
			// With a limit of 3 and three picks, the add is refused and the toast below is shown.
			if (mMediaListSelected.size() < mNumColumns) {
				// Clear before add another options
				boolean cleared = syncMediaSelectedAsOptions();
				// When single-pick mode has cleared the list, every old cell loses its highlight,
				// so only the new pick appears selected.
				if (cleared) {
					for(PickerImageView selectedView : mPickerImageViewSelected){
						selectedView.setSelected(false);
					}
					mPickerImageViewSelected.clear();
				}

				mMediaListSelected.add(mediaItem);
				pickerImageView.setSelected(true);
				mPickerImageViewSelected.add(pickerImageView);

			} else{
				if(mMediaListSelected.size() >= mNumColumns){
					// Posting defers the toast until the handler's thread runs it.
					handler.post(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(mContext,"Please select "+mNumColumns+" photo only.",Toast.LENGTH_SHORT).show();
						}
					});
				}

			}

		}

		// update number on Text View
		int num = mMediaListSelected.indexOf(mediaItem) + 1;
		// num is 0 after a removal or a refused pick, which clears the drawn number; a third pick
		// gives 3.
		MyPickerImageView myPickerImageView = (MyPickerImageView)pickerImageView;
		myPickerImageView.setNumber(num);
		myPickerImageView.setUri(mediaItem.getUriOrigin());
		myPickerImageView.invalidate();
	}

	/**
	 * Get media selected list
	 * 
	 * @return
	 */
	public List<MediaItem> getMediaSelectedList() {
		// Returns the live list, so changes made by the caller change the adapter's picks.
		return this.mMediaListSelected;
	}

	/**
	 * Set media selected list
	 * 
	 * @param list
	 */
	public void setMediaSelectedList(List<MediaItem> list) {
		// Only swaps the reference; visible cells keep their number and highlight until they are
		// bound again.
		mMediaListSelected = list;
	}

	/**
	 * Sync media selected as Options user set
	 * 
	 * @return true if the selection was cleared
	 */
	private boolean syncMediaSelectedAsOptions() {
		// Type 1 is photos and 2 is videos; any other type never clears the list here.
		switch (mMediaType) {
		case 1:
			if (!mMediaOptions.canSelectMultiPhoto()) {
				mMediaListSelected.clear();
				return true;
			}
			break;

		case 2:
			if (!mMediaOptions.canSelectMultiVideo()) {
				mMediaListSelected.clear();
				return true;
			}

			break;
		}
		return false;
	}

	public void setMediaType(int type) {
		mMediaType = type;
	}

	public void setNumColumns(int columsCount) {
		mNumColumns = columsCount;
	}

	public int getNumColumns() {
		return mNumColumns;
	}

	public void setItemHeight(int height) {
		// Skips the relayout and rebind when the size is unchanged.
		if (height == mItemHeight) {
			return;
		}
		mItemHeight = height;
		// Every cell shares these params, so the rebind lays them all out at the new size.
		mGridViewLayoutParams.height = height;
		mGridViewLayoutParams.width = height;
		notifyDataSetChanged();
	}

	@Override
	public void onMovedToScrapHeap(View view) {
		// A scrapped cell stops being renumbered; bindView adds it back if it is reused for a
		// picked row.
		PickerImageView pickerImageView = (PickerImageView)view.findViewById(R.id.thumbnail);
		mPickerImageViewSelected.remove(pickerImageView);
	}

	public void release() {
		mPickerImageViewSelected.clear();
		//recycle imageview
		for (ViewHolder holder: holderList) {
			BitmapUtil.RecycleImageView(holder.imageView);
		}
		holderList.clear();
	}

}
