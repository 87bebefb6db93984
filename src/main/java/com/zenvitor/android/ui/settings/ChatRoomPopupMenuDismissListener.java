/*
 * Clears the fragment's chatMenu reference when the popup menu closes, so the field is non-null
 * only while a menu is showing.
 */
package com.zenvitor.android.ui.settings;

import android.widget.PopupMenu;

class ChatRoomPopupMenuDismissListener implements PopupMenu.OnDismissListener{

    ChatRoomPopupMenuDismissListener(final ChatFragment owner) {
        m_owner = owner;
    }

    @Override
    public void onDismiss(final PopupMenu menu) {
        // Called for item clicks and outside taps alike, so no path leaves a stale menu.
        m_owner.chatMenu = null;
    }

    final ChatFragment m_owner;

}
