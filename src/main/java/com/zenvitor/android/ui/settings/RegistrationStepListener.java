package com.zenvitor.android.ui.settings;

import com.zenvitor.android.help_classes.UserProfile2;

/**
 * Receives forward and back moves from a registration step, carrying the edited profile.
 */
public interface RegistrationStepListener {

    void onNext(UserProfile2 profile);

    void onBack(UserProfile2 profile);
}
