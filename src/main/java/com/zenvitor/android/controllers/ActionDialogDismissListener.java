/*
 * Clears a ChatMessageItemView's open input dialog when it closes, tells the dialog listener the
 * dialog is now null, then resets and drops the input panel.
 */
package com.zenvitor.android.controllers;

import android.content.DialogInterface;

class ActionDialogDismissListener implements DialogInterface.OnDismissListener {
    final ChatMessageItemView owner;

    ActionDialogDismissListener(ChatMessageItemView itemView) {
        this.owner = itemView;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // This is reset first so that the listener on the next line receives null, and so that
        // showActionDialog, which returns while a dialog is set, can open again.
        this.owner.dialog = null;
        if (this.owner.dialogListener != null)
            this.owner.dialogListener.onDialogChanged(this.owner.dialog);
        if (this.owner.actionPanel != null) {
            this.owner.actionPanel.reset();
            this.owner.actionPanel = null;
        }
    }
}
