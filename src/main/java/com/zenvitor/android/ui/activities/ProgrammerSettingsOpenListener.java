/*
 * Opens the programmer settings screen from the root settings. A click builds an explicit intent
 * for ActivityPreferenceProgrammerSettings, with the owning activity as context, and starts it.
 */
package com.zenvitor.android.ui.activities;

import android.content.Intent;
import android.preference.Preference;

class ProgrammerSettingsOpenListener implements Preference.OnPreferenceClickListener {

    final ActivityPreferenceRootSettings owner;

    ProgrammerSettingsOpenListener(ActivityPreferenceRootSettings owner) {
        this.owner = owner;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        Intent intent = new Intent(owner, ActivityPreferenceProgrammerSettings.class);
        owner.startActivity(intent);
        // Returning true marks the click as handled.
        return true;
    }
}
