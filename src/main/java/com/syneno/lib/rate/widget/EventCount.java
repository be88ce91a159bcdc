package com.syneno.lib.rate.widget;

/**
 * Told when the user goes to the store to rate (RateDialog, Rate step, "yes"), e.g. to count or
 * report that event.
 */
public interface EventCount {
	void event();
}
