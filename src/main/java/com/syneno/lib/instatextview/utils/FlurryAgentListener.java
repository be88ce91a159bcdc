/*
 * Callback contract for logging a named event with string parameters.
 */
package com.syneno.lib.instatextview.utils;

import java.util.Map;

public interface FlurryAgentListener {
	public void logEvent(String eventname, Map<String, String> eventParams);
}
