/*
 * Dismiss hook for the dialog shown after a successful e-mail change. It switches the navigation
 * settings activity to the account management tab, but only while the change-email tab is still
 * the current one.
 */
package com.zenvitor.android.ui.activities;

import android.content.DialogInterface;

class EmailChangeDismissListener implements DialogInterface.OnDismissListener {
    final EmailChangeCallback owner;

    EmailChangeDismissListener(EmailChangeCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (owner.owner.currentTab == SettingsTab.CHANGE_EMAIL)
            owner.owner.showTab(SettingsTab.ACCOUNT_MANAGEMANT);
    }
}
