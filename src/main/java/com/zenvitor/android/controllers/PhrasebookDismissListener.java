/*
 * When the language dialog closes, it releases the builder and clears both controller references.
 * The next showLanguageDialog call then builds a new dialog.
 */
package com.zenvitor.android.controllers;

import android.content.DialogInterface;

class PhrasebookDismissListener implements DialogInterface.OnDismissListener {
    final PhrasebookListController owner;

    PhrasebookDismissListener(PhrasebookListController owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface paramDialogInterface) {
        owner.languageDialog.release();
        owner.languageDialog = null;
        owner.languageDialogHandle = null;
    }
}
