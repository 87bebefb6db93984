/*
 * When the preview dialog is dismissed, it notifies the controller through onShown() and then
 * clears both the controller and the dialog fields on the fragment.
 */
package com.zenvitor.android.ui.settings;

import android.content.DialogInterface;

class ChatGamePreviewDismissListener implements
        DialogInterface.OnDismissListener {
    final ChatGameImageClickListener parent;

    ChatGamePreviewDismissListener(ChatGameImageClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // If the controller is already null, nothing is reset, and that includes the dialog field.
        if (parent.chatFragment.controller != null) {
            parent.chatFragment.controller.onShown();
            parent.chatFragment.controller = null;
            parent.chatFragment.gameSettingsDialog = null;
        }
    }
}
