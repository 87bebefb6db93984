/*
 * News load task that holds the splash activity and adds no behavior of its own.
 */
package com.zenvitor.android.ui.activities;

import com.zenvitor.android.help_classes.NewsLoadTask;

class SplashAccountTask extends NewsLoadTask  {
	final ActivitySplash splash;

	SplashAccountTask(ActivitySplash splash) {
		this.splash = splash;
	}

}
