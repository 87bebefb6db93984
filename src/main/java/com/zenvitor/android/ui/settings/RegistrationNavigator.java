package com.zenvitor.android.ui.settings;

import com.zenvitor.android.help_classes.UserProfile2;

/**
 * Receives a registration step's forward and back moves, each with the edited profile.
 */
public interface RegistrationNavigator {

    void onNext(UserProfile2 profile);

    void onProgressChanged(boolean show);

    void onBack(UserProfile2 profile);
}
