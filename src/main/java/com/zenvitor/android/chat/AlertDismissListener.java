/*
 * Click handler for the alert: runs the pending item's execute, then dismisses the alert, but only
 * when an item has been shown.
 */
package com.zenvitor.android.chat;

import android.view.View;

class AlertDismissListener implements View.OnClickListener {
	final ChatAlertView owner;

	AlertDismissListener(ChatAlertView owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		if (owner.pendingInfo != null)
		{
			owner.pendingInfo.execute();			
			owner.dismiss();
		}
	}

}
