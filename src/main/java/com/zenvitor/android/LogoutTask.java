/*
 * Runs the delayed second half of a logout: it clears the authorization state, then restarts at
 * the splash screen built from the given SplashIntent and clears the task. If no activity is
 * current when it runs, the logout still happens but no screen is opened.
 */
package com.zenvitor.android;

import android.app.Activity;
import android.content.Intent;

import com.zenvitor.android.authorize.Authorizer;
import com.zenvitor.android.intents.SplashIntent;

class LogoutTask implements Runnable {
	final ProgramController controller;
	final SplashIntent intentSource;
	LogoutTask(ProgramController controller, SplashIntent intentSource){
		this.controller = controller;
		this.intentSource = intentSource;
	}
	@Override
	public void run() {
		Authorizer.logout();
		
		Activity activity = controller.getCurrentActivity();
		Intent intent = intentSource.buildIntent();
		if (activity != null) {
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
			activity.startActivity(intent);
			activity.finish();
		}
	}
}
