package com.syneno.lib.rate.widget;

/**
 * The app's share action handed to RateAgent/RateDialog with the random-share variant. They only
 * store it.
 */
public interface ShareApp {
}
