/*
 * Resets the control's dialog state on dismissal. It clears dialogShowing and the dialog reference
 * so that showPhraseBookDialog can open the chooser again.
 */
package com.zenvitor.android.controllers;

import android.content.DialogInterface;

class PhrasebookDialogDismissListener implements DialogInterface.OnDismissListener {
    final PhrasebookInputControl owner;

    PhrasebookDialogDismissListener(PhrasebookInputControl owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        owner.dialogShowing = false;
        owner.dialog = null;
    }
}
