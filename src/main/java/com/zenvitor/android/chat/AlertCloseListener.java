/*
 * Close-button handler that hides the chat alert with a 200 ms animation.
 */
package com.zenvitor.android.chat;

import android.view.View;

class AlertCloseListener implements View.OnClickListener {
	final ChatAlertView owner;

	AlertCloseListener(ChatAlertView owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		owner.hideAlert(200);		
	}

}
