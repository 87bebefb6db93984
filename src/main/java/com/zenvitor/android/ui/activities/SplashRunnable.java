/*
 * Starts the authorization check on the shared executor pool, but only while the splash has no
 * load task, so repeated runs start just one task.
 */
package com.zenvitor.android.ui.activities;

import com.zenvitor.android.servers.ExecutorPools;

class SplashRunnable implements Runnable {
	final ActivitySplash splash;

	SplashRunnable(ActivitySplash splash) {
		this.splash = splash;
	}

	@Override public void run() {
		if ( splash.loadTask == null) {
			splash.loadTask = new SplashAuthorizeTask(this);
			splash.loadTask.executeOnExecutor(ExecutorPools.pool, new Void[0]);
		}
	}
}
