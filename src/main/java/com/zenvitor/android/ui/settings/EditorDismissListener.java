/*
 * Clears ChatGameFragment's gameSettingsDialog reference once that dialog is dismissed, leaving
 * the field null for later checks.
 */
package com.zenvitor.android.ui.settings;

import android.content.DialogInterface;

class EditorDismissListener implements DialogInterface.OnDismissListener {

    final ChatGameFragment dialog;

    EditorDismissListener(ChatGameFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        dialog.gameSettingsDialog = null;
    }
}
