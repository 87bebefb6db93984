/*
 * Main language-list load: after the base post-execute it hands the sections to the fragment,
 * hides the progress indicator, and clears loading and autoLoad, so later loads can start and skip
 * the preload.
 */
package com.zenvitor.android.ui.settings;

import com.zenvitor.android.help_classes.TutorialLoadTask;
import com.zenvitor.android.net.response.SectionsData;

class LoadLanguagesTask extends TutorialLoadTask {
	final TutorialLanguageFragment fragment;

	LoadLanguagesTask(TutorialLanguageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected void onPostExecute(SectionsData sectionsData) {
		onLanguagesLoaded(sectionsData);
	}

	protected void onLanguagesLoaded(SectionsData data) {
		super.onPostExecute(data);
		fragment.showLanguages(data);
		fragment.toggleProgress(false);
		fragment.loading = false;
		fragment.autoLoad = false;
	}
}
