/*
 * Opens user settings from the root preferences, but only when the Authorizer is ready and has a
 * session. Otherwise it shows a toast saying that a signed-in user is needed.
 */
package com.zenvitor.android.ui.activities;

import android.content.Intent;
import android.preference.Preference;
import android.widget.Toast;

import com.zenvitor.android.authorize.Authorizer;

class UserSettingsOpenListener implements Preference.OnPreferenceClickListener {

    final ActivityPreferenceRootSettings owner;

    UserSettingsOpenListener(ActivityPreferenceRootSettings owner) {
        this.owner = owner;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        if (Authorizer.isReady() && Authorizer.getSession() != null) {
            Intent intent = new Intent(owner, ActivityPreferenceUserSettings.class);
            owner.startActivity(intent);
        }
        else
            Toast.makeText(owner, "Cannot open User Settings without User being signed in.",
                    Toast.LENGTH_SHORT).show();
        // Returns true in both cases, so the click counts as handled even when no screen opens.
        return true;
    }
}
