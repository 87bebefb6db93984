/*
 * Next and back callback used by both registration fragments, each call passing the current
 * profile.
 */
package com.zenvitor.android.ui.settings;

import com.zenvitor.android.help_classes.RegistrationProfile;

public interface RegistrationStepListener {

    void onNext(RegistrationProfile profile);

    void onBack(RegistrationProfile profile);
}
