/*
 * Confirm button of the password-changed notice: it resets the flag to 0, runs authorization
 * again, and opens the change-password screen instead of going on into the app.
 */
package com.zenvitor.android.ui.activities;

import android.content.DialogInterface;

class ChangePasswordClickListener implements DialogInterface.OnClickListener {
	ChangePasswordClickListener(final AccountStatusCallback callback){
		this.callback = callback;
	}
	
	final AccountStatusCallback callback;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		callback.account.getSettings().setPasswordRecentlyChanged(0);
		callback.account.startAuthorize();
		callback.activity.openChangePassword();
	}
	
}
