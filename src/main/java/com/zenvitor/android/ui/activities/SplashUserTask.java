/*
 * Recommended profiles task that holds the splash activity and adds no behavior of its own.
 */
package com.zenvitor.android.ui.activities;

import com.zenvitor.android.help_classes.RecommendedProfilesTask;

class SplashUserTask extends RecommendedProfilesTask {
	final ActivitySplash splash;

	SplashUserTask(ActivitySplash splash) {
		this.splash = splash;
	}

}
