package com.zenvitor.android.ui.fragments;

/**
 * The two ways on from the account-created screen.
 */
public interface NavigationActions {
	/** Enter the app. */
	void actionMain();

	/** Edit the new profile first. */
	void actionAlt();
}
