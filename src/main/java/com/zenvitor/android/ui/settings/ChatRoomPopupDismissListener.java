/*
 * Sets the fragment's restrictionDialog to null when the dialog closes, so a later check for an
 * open restriction dialog sees none.
 */
package com.zenvitor.android.ui.settings;

import android.content.DialogInterface;

class ChatRoomPopupDismissListener implements DialogInterface.OnDismissListener {

    ChatRoomPopupDismissListener(final ChatFragment owner) {
        m_owner = owner;
    }

    @Override
    public void onDismiss(final DialogInterface dialog) {
        // Runs on any dismissal, including ones caused by code.
        m_owner.restrictionDialog = null;
    }

    final ChatFragment m_owner;

}
