/*
 * Button handler for the admin-review notice: it resets the review flag to 0, runs authorization
 * again, and goes on into the app only if no password-change prompt is still pending.
 */
package com.zenvitor.android.ui.activities;

import android.content.DialogInterface;

class AccountReviewedClickListener implements DialogInterface.OnClickListener {
	AccountReviewedClickListener(final AccountStatusCallback callback){
		this.callback = callback;
	}
	
	final AccountStatusCallback callback;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		callback.account.getSettings().setReviewedByAdmin(0);
		callback.account.startAuthorize();
		if (callback.account.getSettings().getPasswordRecentlyChanged() == 0)
			callback.activity.continueToApp();
	}
	
}
