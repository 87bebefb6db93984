package com.zenvitor.android.ui.fragments;

import com.zenvitor.android.help_classes.RegistrationProfile;

/**
 * The sign-in screen's actions; each gets the profile holding the typed email and password.
 */
public interface SignInPageListener {
	void onSignIn(RegistrationProfile signIn);

	void onBack(RegistrationProfile signIn);

	void onResetPassword(RegistrationProfile signIn);
}
