/*
 * Runnable that starts the update install on the given activity each time it runs.
 */
package com.zenvitor.android.ui.activities;

class InstallUpdatesRunnable implements Runnable {
	InstallUpdatesRunnable(final ActivityInstallUpdates activity){
		this.activity = activity;
	}
	
	final ActivityInstallUpdates activity;

	@Override
	public void run() {
		activity.startInstall();
	}
}
