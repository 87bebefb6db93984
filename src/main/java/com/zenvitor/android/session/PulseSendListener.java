/*
 * Whatever the outcome, logs and asks the owner to send a request with its current limit.
 */
package com.zenvitor.android.session;

import com.zenvitor.android.help_classes.ResultCallback;

class PulseSendListener implements ResultCallback {

	final ChatSessionManager owner;
	PulseSendListener(ChatSessionManager pOwner){
		owner  = pOwner;
	}
	@Override
	public void onResult(boolean pSuccess) {
		owner.log("Send result on pulse");

        // pSuccess is ignored. With a failure count of 2 or more the flag is false; with 0 or 1 it
        // is true.
        if (owner.currentFailureCount() > 1)
            owner.sendRequest(owner.currentLimit(), false);
		else
			owner.sendRequest(owner.currentLimit(), true);
	}

}
