/*
 * Sends a ResultCallback outcome to its ChatSessionManager: success calls resetAndSend, and
 * failure calls handlePulse with false.
 */
package com.zenvitor.android.session;

import com.zenvitor.android.help_classes.ResultCallback;

class IterationListener implements ResultCallback {
	final ChatSessionManager owner;
	IterationListener(ChatSessionManager pOwner){
		owner = pOwner;
	}
	@Override
	public void onResult(boolean pSuccess) {
		if (pSuccess)
			owner.resetAndSend();
		else
			owner.handlePulse(false);
	}

}
