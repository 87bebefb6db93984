/*
 * Runs the cache-enabled request on the fragment's first load; it adds no behaviour to
 * TutorialLoadTask.
 */
package com.zenvitor.android.ui.settings;

import com.zenvitor.android.help_classes.TutorialLoadTask;

class PreloadLanguagesTask extends TutorialLoadTask {
	final TutorialLanguageFragment fragment;

	PreloadLanguagesTask(TutorialLanguageFragment fragment) {
		this.fragment = fragment;
	}

}
