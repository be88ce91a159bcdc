/*
 * Acts as a process-wide WBManager whose list stays empty. getCount always returns 0, every
 * getRes(int) throws IndexOutOfBoundsException, name lookup returns null, isRes returns false, and
 * the constructor ignores its context.
 */
package com.syneno.collagemaker1.resource;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.lib.resource.WBRes;
import mobi.alriro.lib.resource.manager.WBManager;

public class FilterItemManager implements WBManager {
	
	private static FilterItemManager itemManager;
	private List<WBRes> resList = new ArrayList<WBRes>();
	
	public static FilterItemManager getInstance(Context context) {
		if(itemManager == null){
			itemManager = new FilterItemManager(context);
		}
		return itemManager;
	}

	private FilterItemManager(Context context) {
	}

	@Override
	public int getCount() {
		return resList.size();
	}

	@Override
	public WBRes getRes(int pos) {
		return resList.get(pos);
	}

	@Override
	public WBRes getRes(String name) {
		return null;
	}

	@Override
	public boolean isRes(String fileName) {
		return false;
	}

}
