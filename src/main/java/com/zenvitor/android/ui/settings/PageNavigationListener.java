/*
 * Callbacks a registration page fires to move forward or back, handing over its collected profile.
 */
package com.zenvitor.android.ui.settings;

import com.zenvitor.android.help_classes.RegistrationProfile;

public interface PageNavigationListener {
	public void onNext(RegistrationProfile data);
	public void onBack(RegistrationProfile data);
}
