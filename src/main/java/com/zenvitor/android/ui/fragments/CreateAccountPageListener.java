package com.zenvitor.android.ui.fragments;

import com.zenvitor.android.help_classes.RegistrationProfile;

/**
 * The first sign-up screen's actions; each gets the profile holding the typed email.
 */
public interface CreateAccountPageListener {
	void onContinue(RegistrationProfile registration);

	void onBack(RegistrationProfile registration);
}
