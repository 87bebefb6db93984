/*
 * Cancel button of the password-changed notice: it clears the flag, runs authorization again with
 * the cleared setting, and goes on into the app without changing the password.
 */
package com.zenvitor.android.ui.activities;

import android.content.DialogInterface;

class CancelPasswordClickListener implements DialogInterface.OnClickListener {
	CancelPasswordClickListener(final AccountStatusCallback callback){
		this.callback = callback;
	}

	final AccountStatusCallback callback;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		callback.account.getSettings().setPasswordRecentlyChanged(0);
		callback.account.startAuthorize();
		callback.activity.continueToApp();
	}
	
}
