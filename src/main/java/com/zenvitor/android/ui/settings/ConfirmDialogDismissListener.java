/*
 * Clears the fragment's confirmDialog reference however the dialog closes, so the next
 * showClearCacheDialog call can open a new one.
 */
package com.zenvitor.android.ui.settings;

import android.content.DialogInterface;

class ConfirmDialogDismissListener implements DialogInterface.OnDismissListener {

    final DeveloperSettingsFragment fragment;

    ConfirmDialogDismissListener(DeveloperSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss(DialogInterface pdlg) {
        fragment.confirmDialog = null;
    }
}
