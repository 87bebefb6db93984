/*
 * Forwards a tutorial picked in the fragment's adapter to the fragment's navigator with code 2,
 * the same code used for auto-selected tutorials; does nothing without a navigator.
 */
package com.zenvitor.android.ui.settings;

import com.zenvitor.android.adapters.TutorialSelectionListener;
import com.zenvitor.android.tutorials.Tutorial;

class LanguageSelectionAdapterListener implements TutorialSelectionListener {
	final TutorialLanguageFragment fragment;

	LanguageSelectionAdapterListener(TutorialLanguageFragment fragment) {
		this.fragment = fragment;
	}


	@Override
	public void onTutorialSelected(Tutorial tutorial) {
		if(fragment.navigator != null)
			fragment.navigator.onChanged(fragment, 2, tutorial);
	}
}
