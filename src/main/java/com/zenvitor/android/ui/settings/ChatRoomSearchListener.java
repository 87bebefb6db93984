package com.zenvitor.android.ui.settings;

import com.zenvitor.android.controllers.ImageInputListener;

/**
 * Mirrors the search panel's open and closed state into the owner's image helper. The flag is set
 * before open() or close() runs.
 */
class ChatRoomSearchListener implements ImageInputListener {

    ChatRoomSearchListener(ChatFragment owner) {
        m_owner = owner;
    }

    @Override
    public void onSearchOpened() {
        m_owner.getImageHelper().setOpen(true).open();
    }

    @Override
    public void onSearchClosed() {
        m_owner.getImageHelper().setOpen(false).close();
    }

    @Override
    public void onReset() {
        m_owner.getImageHelper().reset();
    }

    final ChatFragment m_owner;

}
