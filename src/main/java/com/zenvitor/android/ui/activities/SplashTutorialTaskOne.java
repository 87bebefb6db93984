/*
 * Tutorial load task that holds the splash activity and adds no behavior of its own.
 */
package com.zenvitor.android.ui.activities;

import com.zenvitor.android.help_classes.TutorialLoadTask;

class SplashTutorialTaskOne extends TutorialLoadTask {
	final ActivitySplash splash;

	SplashTutorialTaskOne(ActivitySplash splash) {
		this.splash = splash;
	}

}
