/*
 * Clears a ChatMessageItemView's read-only audio dialog when it closes, reports null to the dialog
 * listener, then pauses and drops the audio panel.
 */
package com.zenvitor.android.controllers;

import android.content.DialogInterface;

class AudioDialogDismissListener implements DialogInterface.OnDismissListener {
    final ChatMessageItemView owner;

    AudioDialogDismissListener(ChatMessageItemView itemView) {
        this.owner = itemView;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // This is reset before notifying, so onDialogChanged receives null and the next tap can
        // open a dialog, since the show methods return while one is set.
        this.owner.dialog = null;
        if (this.owner.dialogListener != null)
            this.owner.dialogListener.onDialogChanged(this.owner.dialog);
        if (this.owner.audioPanel != null) {
            this.owner.audioPanel.pausePlayback();
            this.owner.audioPanel = null;
        }
    }
}
