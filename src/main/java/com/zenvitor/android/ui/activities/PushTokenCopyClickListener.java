/*
 * Copies the push token to the clipboard when the preference is clicked, then confirms the copy
 * with a short toast. The token is read from the summary of the owner's pushTokenPreference.
 */
package com.zenvitor.android.ui.activities;

import android.content.Context;
import android.preference.Preference;
import android.text.ClipboardManager;
import android.widget.Toast;

import com.zenvitor.android.help_classes.AppUtils;

class PushTokenCopyClickListener implements Preference.OnPreferenceClickListener {

    final ActivityPreferenceProgrammerSettings owner;

    PushTokenCopyClickListener(ActivityPreferenceProgrammerSettings owner){
        this.owner = owner;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // Uses the android.text.ClipboardManager type, whose setText takes the summary
        // CharSequence directly.
        ClipboardManager clipboard = (ClipboardManager) owner.getSystemService(Context.CLIPBOARD_SERVICE);
        // Sets the actual clipboard content
        clipboard.setText(owner.pushTokenPreference.getSummary());

        // The toast uses the application context from AppUtils rather than the activity.
        Toast.makeText(AppUtils.getContext(),
                "Push Token => Copied to clipboard.",
                Toast.LENGTH_SHORT).show();

        return true;
    }
}
