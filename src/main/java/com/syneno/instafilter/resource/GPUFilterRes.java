package com.syneno.instafilter.resource;

import android.graphics.Bitmap;

import com.syneno.instafilter.GPUFilter;
import com.syneno.lib.filter.gpu.GPUFilterType;
import com.syneno.lib.filter.listener.OnPostFilteredListener;

import mobi.alriro.lib.resource.WBAsyncPostIconListener;
import mobi.alriro.lib.resource.WBRes;

/**
 * A filter as a resource. Its FILTERED icon is the source bitmap (setSRC) under the filter type,
 * made off the main thread and handed to the listener on the main thread. The icon is kept for
 * later calls until the source changes or dispose() frees it.
 */
public class GPUFilterRes extends WBRes {

	private GPUFilterType filterType = GPUFilterType.NOFILTER;
	private Bitmap srcBitmap;
	private Bitmap iconBitmap;

	public GPUFilterRes() {
		super();
	}

	public GPUFilterType getFilterType() {
		return filterType;
	}

	public void setFilterType(GPUFilterType filterType) {
		this.filterType = filterType;
	}

	/** The picture the icon is made from. A new source drops the icon made from the old one. */
	public void setSRC(Bitmap src) {
		if (src != srcBitmap) {
			srcBitmap = src;
			iconBitmap = null;
		}
	}

	/** Other icon types are left to WBRes. Without a usable source the listener gets null. */
	@Override
	public void getAsyncIconBitmap(final WBAsyncPostIconListener listener) {
		if (getIconType() != LocationType.FILTERED) {
			super.getAsyncIconBitmap(listener);
			return;
		}
		if (iconBitmap != null && !iconBitmap.isRecycled()) {
			listener.postIcon(iconBitmap);
			return;
		}
		if (srcBitmap == null || srcBitmap.isRecycled()) {
			listener.postIcon(null);
			return;
		}
		final Bitmap src = srcBitmap;
		GPUFilter.asyncFilterForType(getContext(), src, filterType, new OnPostFilteredListener() {
			@Override
			public void postFiltered(Bitmap result) {
				if (src == srcBitmap) {
					iconBitmap = result;
				}
				listener.postIcon(result);
			}
		});
	}

	public void dispose() {
		if (iconBitmap != null && !iconBitmap.isRecycled()) {
			iconBitmap.recycle();
		}
		iconBitmap = null;
		srcBitmap = null;
	}
}
