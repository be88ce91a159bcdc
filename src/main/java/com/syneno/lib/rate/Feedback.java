/*
 * Callback that RateAgent.feedback invokes to start the feedback flow.
 */
package com.syneno.lib.rate;

public interface Feedback {
	public void startFeedback();
}
