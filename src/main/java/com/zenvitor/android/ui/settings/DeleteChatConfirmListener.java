/*
 * Confirms deleting chat history: a click resets the fragment's chat, which it reaches through the
 * menu listener that created this object.
 */
package com.zenvitor.android.ui.settings;

import android.content.DialogInterface;

class DeleteChatConfirmListener implements DialogInterface.OnClickListener {

    DeleteChatConfirmListener(final ChatRoomMenuItemClickListener owner) {
        m_owner = owner;
    }

    @Override
    public void onClick(final DialogInterface dialog, int which) {
        // The button index is not checked, so any button wired to this listener resets the chat.
        m_owner.m_owner.resetChat();
    }

    final ChatRoomMenuItemClickListener m_owner;

}
