/*
 * Opens the automated tests screen from the root settings: a click builds an explicit intent for
 * ActivityAutomatedTests, with the owning activity as context, and starts it.
 */
package com.zenvitor.android.ui.activities;

import android.content.Intent;
import android.preference.Preference;

class AutomatedTestsOpenListener implements Preference.OnPreferenceClickListener {

    final ActivityPreferenceRootSettings owner;

    AutomatedTestsOpenListener(ActivityPreferenceRootSettings owner) {
        this.owner = owner;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        Intent intent = new Intent(owner, ActivityAutomatedTests.class);
        owner.startActivity(intent);
        // Returning true marks the click as handled.
        return true;

    }

}
