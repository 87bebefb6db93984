/*
 * Runs the inherited tutorial load with no completion handling of its own, keeping only a fragment
 * reference.
 */
package com.zenvitor.android.ui.settings;

import com.zenvitor.android.help_classes.TutorialLoadTask;

class CacheTutorialsTask extends TutorialLoadTask {
	final TutorialsFragment fragment;

	CacheTutorialsTask(TutorialsFragment parent) {
		fragment = parent;
	}

}
