package mobi.alriro.lib.resource.manager;

import mobi.alriro.lib.resource.WBRes;

/** A catalogue of resources, by position or by name. */
public interface WBManager {
	int getCount();

	WBRes getRes(int pos);

	WBRes getRes(String name);

	boolean isRes(String name);
}
