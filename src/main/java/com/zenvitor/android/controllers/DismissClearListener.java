/*
 * Clears the owner's vocabDialog reference once the dialog is dismissed, so later code sees no
 * open dialog.
 */
package com.zenvitor.android.controllers;

import android.content.DialogInterface;

class DismissClearListener implements DialogInterface.OnDismissListener {
    final PhraseItemController owner;


    DismissClearListener(PhraseItemController owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        owner.vocabDialog = null;
    }
}
