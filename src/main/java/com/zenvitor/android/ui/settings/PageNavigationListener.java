package com.zenvitor.android.ui.settings;

import com.zenvitor.android.help_classes.UserProfile2;

public interface PageNavigationListener {
	/**
	 * Both callbacks receive the same profile object the page edits.
	 */
	public void onNext(UserProfile2 data);
	public void onBack(UserProfile2 data);
}
