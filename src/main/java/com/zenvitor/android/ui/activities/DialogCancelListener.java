/*
 * Dialog button handler that cancels the dialog whose button was pressed, which runs the dialog's
 * cancel listener if one is set.
 */
package com.zenvitor.android.ui.activities;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnClickListener {
	DialogCancelListener(final ActivityFacade activity){
		this.activity = activity;
	}
	
	final ActivityFacade activity;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}

}
