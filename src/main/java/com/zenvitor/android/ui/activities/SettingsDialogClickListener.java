/*
 * On any click in its dialog, whichever button was pressed, asks the settings activity to show its
 * loading state.
 */
package com.zenvitor.android.ui.activities;

import android.content.DialogInterface;

class SettingsDialogClickListener implements DialogInterface.OnClickListener {
    private final ActivityNavigationSettings activity;

    SettingsDialogClickListener(ActivityNavigationSettings activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.showLoading();
    }
}
