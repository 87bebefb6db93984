/*
 * Dismiss listener for ChatInputController's translate dialog. It clears translateShown and
 * translateDialog and releases the dialog content, nulling it so that a second dismiss skips the
 * release.
 */
package com.zenvitor.android.controllers;

import android.content.DialogInterface;

class PanelDismissListener implements DialogInterface.OnDismissListener {
    final ChatInputController owner;

    PanelDismissListener(ChatInputController owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        owner.translateShown = false;
        owner.translateDialog = null;
        if (owner.dialogContent != null) {
            owner.dialogContent.release();
            owner.dialogContent = null;
        }
    }
}
