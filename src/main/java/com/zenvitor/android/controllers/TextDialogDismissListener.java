/*
 * Clears a ChatMessageItemView's read-only text dialog when it closes, reports null to the dialog
 * listener, and drops the text panel.
 */
package com.zenvitor.android.controllers;

import android.content.DialogInterface;

class TextDialogDismissListener implements DialogInterface.OnDismissListener {
    final ChatMessageItemView owner;

    TextDialogDismissListener(ChatMessageItemView itemView) {
        this.owner = itemView;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // This is reset before notifying, so the listener receives null and the next tap can open
        // a dialog.
        this.owner.dialog = null;
        if (this.owner.dialogListener != null)
            this.owner.dialogListener.onDialogChanged(this.owner.dialog);
        if (owner.textPanel != null)
            owner.textPanel = null;
    }
}
