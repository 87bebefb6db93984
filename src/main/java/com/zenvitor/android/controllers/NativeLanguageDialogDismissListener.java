package com.zenvitor.android.controllers;

import android.content.DialogInterface;

class NativeLanguageDialogDismissListener implements DialogInterface.OnDismissListener {
    final NativeLanguagePanel owner;

    NativeLanguageDialogDismissListener(NativeLanguagePanel panel) {
        this.owner = panel;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // Releases the builder and clears both fields, so the next click builds a new chooser.
        this.owner.dialogContainer.release();
        this.owner.dialogContainer = null;
        this.owner.languageDialog = null;
    }
}
