/*
 * Developer-settings click handler that asks the owning activity to send the logs by e-mail and
 * always reports the click as handled.
 */
package com.zenvitor.android.ui.activities;

import android.preference.Preference;

class SendLogsPreferenceClickListener implements Preference.OnPreferenceClickListener {

    final ActivityPreferenceProgrammerSettings owner;

    SendLogsPreferenceClickListener(ActivityPreferenceProgrammerSettings owner) {
        this.owner = owner;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        owner.sendLogsByEmail();
        return true;
    }
}
