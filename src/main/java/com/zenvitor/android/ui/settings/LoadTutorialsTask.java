/*
 * Loads tutorial sections in the background, then hands the result to the fragment, hides its
 * progress view and clears its loading and remote-sync flags.
 */
package com.zenvitor.android.ui.settings;

import com.zenvitor.android.help_classes.TutorialLoadTask;
import com.zenvitor.android.net.response.SectionsData;

class LoadTutorialsTask extends TutorialLoadTask {
	final TutorialsFragment fragment;

	LoadTutorialsTask(TutorialsFragment parent) {
		fragment = parent;
	}

	protected void onTutorialsLoaded(SectionsData result) {
		super.onPostExecute(result);
		fragment.showTutorials(result);
		fragment.setProgressVisible(false);
		fragment.loading = false;
		fragment.needsRemoteSync = false;
	}

	@Override
	protected void onPostExecute(SectionsData result) {
		onTutorialsLoaded(result);
	}
}
