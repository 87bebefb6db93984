/*
 * Forwards a tapped tutorial from the list adapter to the fragment's listener as event type 2, if
 * a listener is set.
 */
package com.zenvitor.android.ui.settings;

import com.zenvitor.android.tutorials.Tutorial;

class TutorialSelectionHandler implements com.zenvitor.android.adapters.TutorialSelectionListener {
	final TutorialsFragment fragment;

	TutorialSelectionHandler(TutorialsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onTutorialSelected(Tutorial tutorial) {
		if (fragment.listener != null)
			fragment.listener.onChanged(fragment, 2, tutorial);
	}
}
