/*
 * Starts splash routing once the data reports as loaded; startPending is set first, so repeated
 * loaded events route only once.
 */
package com.zenvitor.android.ui.activities;

import com.zenvitor.android.help_classes.tasks.DataListener;

class SplashFlagListener extends DataListener {
	final ActivitySplash splash;

	SplashFlagListener(ActivitySplash splash) {
		this.splash = splash;
	}

	@Override
	public void onLoadStateChanged(boolean loaded) {
		if (loaded && !splash.startPending) {
			splash.startPending = true;
			ActivitySplash.routeStart(splash, true);
		}
	}
}
