/*
 * Drives Google sign-in. start opens the account picker with code 1000, and onActivityResult hands
 * the chosen account to a GoogleTokenTask. The task sends the host either a request event or a
 * failure. Recoverable token errors go through showError and GoogleAuthErrorRunnable, and an OK
 * result for code 1001 restarts the picker. Host events use the same IDs as FacebookAuthenticator.
 */
package com.zenvitor.android.authorize;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.AccountPicker;
import com.zenvitor.android.help_classes.AppLog;

public class GoogleAuthenticator implements AuthHandler {
	
	AuthHost host;
	
	private void launchAccountPicker(){
        final int REQUEST_CODE_PICK_GOOGLE_ACCOUNT = 1000;
        notifyStarted();
        // Only Google account types are offered. If the picker fails to launch, the error is
        // logged and a failure is reported right after the started event.
        try {
            host.getActivity().startActivityForResult(AccountPicker.newChooseAccountIntent(
                    null, null, 
                    new String[]{"com.google"}, 
                    false, null, null, null, null), REQUEST_CODE_PICK_GOOGLE_ACCOUNT);
        }
        catch (Exception ex){
            AppLog.log(ex);
            notifyFailed();
        }
	}
	
	private void requestToken(String accountName){
		GoogleTokenTask task = new GoogleTokenTask(this, accountName);
		task.execute();
	}
	
	// event 2 = started, data 1 = established
	private void notifyStarted() {
		host.sendEvent(GoogleAuthenticator.class, 2, 1);
	}
	
	// event 2 = started, data 0 = failed
	final void notifyFailed() {		
		host.sendEvent(GoogleAuthenticator.class, 2, 0);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// These codes must match the ones used when the activities were started.
		final int REQUEST_CODE_PICK_GOOGLE_ACCOUNT = 1000;
		final int REQUEST_CODE_RECOVER_FROM_AUTH_ERROR = 1001;
		if (requestCode == REQUEST_CODE_PICK_GOOGLE_ACCOUNT) {						
	        // A result code other than OK or cancelled sends no event.
	        if (resultCode == Activity.RESULT_OK) {
	        	requestToken(data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME));
	        }
	        else if (resultCode == Activity.RESULT_CANCELED) {	        		        	        	            
	        	notifyFailed();
	        }
	    }
		else if (requestCode == REQUEST_CODE_RECOVER_FROM_AUTH_ERROR &&
		            resultCode == Activity.RESULT_OK){
			launchAccountPicker();
		}
		else {
			notifyFailed();	
		}
	}

	@Override
	public void start(AuthHost host) {
		if (host != null){
			this.host = host;
			launchAccountPicker();
		}
	}
	
	/**
	 * Token errors arise on the background thread, so the dialog work is posted to the UI thread.
	 */
	public void showError(Exception authEx) {
		Activity activity = host.getActivity();
		activity.runOnUiThread(new GoogleAuthErrorRunnable(this, authEx, activity));       
    }

}
