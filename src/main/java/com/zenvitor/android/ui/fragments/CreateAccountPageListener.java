package com.zenvitor.android.ui.fragments;

import com.zenvitor.android.help_classes.UserProfile2;

/**
 * The first sign-up screen's actions; each gets the profile holding the typed email.
 */
public interface CreateAccountPageListener {
	void onContinue(UserProfile2 registration);

	void onBack(UserProfile2 registration);
}
