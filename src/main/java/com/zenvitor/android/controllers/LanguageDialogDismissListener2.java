package com.zenvitor.android.controllers;

import android.content.DialogInterface;

class LanguageDialogDismissListener2 implements DialogInterface.OnDismissListener {
    final NativeLanguagePanel owner;

    LanguageDialogDismissListener2(NativeLanguagePanel panel) {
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
