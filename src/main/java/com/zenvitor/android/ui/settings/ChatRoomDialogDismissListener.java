/*
 * Clears the fragment's restrictionDialog reference when that dialog is dismissed, so the field
 * never points at a closed dialog.
 */
package com.zenvitor.android.ui.settings;

import android.content.DialogInterface;

class ChatRoomDialogDismissListener implements DialogInterface.OnDismissListener{

    ChatRoomDialogDismissListener(ChatFragment owner) {
        m_owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Runs on every dismissal, whether the dialog was closed by a button, by back or by code.
        m_owner.restrictionDialog = null;
    }

    final ChatFragment m_owner;

}
