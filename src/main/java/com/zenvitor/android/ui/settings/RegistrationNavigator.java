/*
 * Interface for moving between registration steps with the current profile, plus a switch for
 * showing progress.
 */
package com.zenvitor.android.ui.settings;

import com.zenvitor.android.help_classes.RegistrationProfile;

public interface RegistrationNavigator {

    void onNext(RegistrationProfile profile);

    void onProgressChanged(boolean show);

    void onBack(RegistrationProfile profile);
}
