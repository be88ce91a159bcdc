/*
 * A WBManager over one shared, empty list of resources: name lookups return null and isRes is
 * false for every file name.
 */
package com.syneno.collagemaker1.resource;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.lib.resource.WBRes;
import mobi.alriro.lib.resource.manager.WBManager;

/**
 * Number images for NumberBarView. Like FilterItemManager, nothing is added, so getCount is 0.
 */
public class NumberManager implements WBManager {

	private static NumberManager numberManager;
	private List<WBRes> resList = new ArrayList<WBRes>();

	public static NumberManager getSingletManager(Context context) {
		if (numberManager == null) {
			numberManager = new NumberManager(context);
		}
		return numberManager;
	}

	private NumberManager(Context context) {
	}

	@Override
	public int getCount() {
		return resList.size();
	}

	@Override
	public WBRes getRes(int pos) {
		// Nothing in this class adds to the list, so getCount is 0 and any pos throws
		// IndexOutOfBoundsException; callers must check getCount first.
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
