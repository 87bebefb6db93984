/*
 * Resets the language editor's dialog state on close. showLanguageDialog only opens a dialog while
 * dialog is null, so this lets the next tap build a fresh one.
 */
package com.zenvitor.android.controllers;

import android.content.DialogInterface;

class LanguageDialogDismissListener implements DialogInterface.OnDismissListener {
    final LanguageEditorController owner;

    LanguageDialogDismissListener(LanguageEditorController owner)
    {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        owner.languageDialog.clear();
        owner.languageDialog = null;
        owner.dialog = null;
    }
}
