package com.zenvitor.android.ui.activities;

import android.content.DialogInterface;
import android.widget.EditText;

/**
 * Passes the typed secret code to the settings activity on confirm.
 */
class SettingsPasswordConfirmListener implements DialogInterface.OnClickListener {
    private final ActivityNavigationSettings activity;
    private final EditText input;

    SettingsPasswordConfirmListener(ActivityNavigationSettings activity, EditText input) {
        this.activity = activity;
        this.input = input;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Text is read at click time and may be empty.
        activity.handleSecretCode(input.getText().toString());
    }
}
