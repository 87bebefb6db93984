package com.zenvitor.android.ui.fragments;

import com.zenvitor.android.help_classes.UserProfile2;

/**
 * The sign-in screen's actions; each gets the profile holding the typed email and password.
 */
public interface SignInPageListener {
	void onSignIn(UserProfile2 signIn);

	void onBack(UserProfile2 signIn);

	void onResetPassword(UserProfile2 signIn);
}
