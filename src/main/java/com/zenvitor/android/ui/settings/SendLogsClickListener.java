/*
 * Opens the send-logs reason dialog through DeveloperSettingsFragment.showSendLogsDialog when its
 * button cell is clicked.
 */
package com.zenvitor.android.ui.settings;

import android.view.View;

class SendLogsClickListener implements View.OnClickListener {

    final DeveloperSettingsFragment fragment;

    SendLogsClickListener(DeveloperSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.showSendLogsDialog();
    }
}
