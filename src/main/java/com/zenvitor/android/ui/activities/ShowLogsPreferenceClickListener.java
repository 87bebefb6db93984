/*
 * Developer-settings click handler that asks the owning activity to show the logs and always
 * reports the click as handled.
 */
package com.zenvitor.android.ui.activities;

import android.preference.Preference;

class ShowLogsPreferenceClickListener implements Preference.OnPreferenceClickListener {

    final ActivityPreferenceProgrammerSettings owner;

    ShowLogsPreferenceClickListener(ActivityPreferenceProgrammerSettings owner) {
        this.owner = owner;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        owner.showLogs();
        return true;
    }
}
