/*
 * Shows a Google sign-in error on the UI thread; GoogleAuthenticator.showError posts it there. A
 * Play Services availability error gets the library's error dialog, and a user-recoverable error
 * starts its recovery activity. Both use request code 1001, and an OK result for that code makes
 * GoogleAuthenticator reopen the account picker. Other exception types show nothing.
 */
package com.zenvitor.android.authorize;

import android.app.Activity;
import android.app.Dialog;

import com.google.android.gms.auth.GooglePlayServicesAvailabilityException;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.zenvitor.android.ui.dialogs.PopupDialog;

class GoogleAuthErrorRunnable implements Runnable {
		
	final GoogleAuthenticator owner;
	final Exception error;
	final Activity activity;
	
	GoogleAuthErrorRunnable(GoogleAuthenticator owner, Exception error, Activity activity) {
		this.owner = owner;
		this.error = error;
		this.activity = activity;
	}

	@Override
	public void run() {
		// Must equal the code that GoogleAuthenticator.onActivityResult checks for recovery.
		final int REQUEST_CODE_RECOVER_FROM_AUTH_ERROR = 1001;
		if (error instanceof GooglePlayServicesAvailabilityException)
        {
            GooglePlayServicesAvailabilityException playEx = (GooglePlayServicesAvailabilityException) error;
            Dialog dialog = GooglePlayServicesUtil.getErrorDialog(playEx.getConnectionStatusCode(), activity, REQUEST_CODE_RECOVER_FROM_AUTH_ERROR);
            
            PopupDialog popup = new PopupDialog(dialog);
            popup.show();
        }
        else if (error instanceof UserRecoverableAuthException)
        {
            UserRecoverableAuthException userRecoverableException = (UserRecoverableAuthException) error;
            activity.startActivityForResult(userRecoverableException.getIntent(), REQUEST_CODE_RECOVER_FROM_AUTH_ERROR);            
        }
	}
	
}
