/*
 * A list item that jumps back one row: when run, it selects the row just before its parent item in
 * the chat list.
 */
package com.zenvitor.android.ui.settings;

import com.zenvitor.android.chat.BaseItem;
import com.zenvitor.android.chat.Item;

class ChatRoomPageBackwardLoader extends BaseItem {

    ChatRoomPageBackwardLoader(ChatFragment roomChat, Item parent, int selectItemIndex) {
        super(parent, selectItemIndex);
        m_chatRoom = roomChat;
    }

    @Override
    public void execute() {
        // For example, a parent at index 5 selects row 4.
        int index = m_chatRoom.adapter.indexOfItem(getParent());
        // Index 0, or any negative result, leaves the selection unchanged.
        if (index > 0)
            m_chatRoom.chatList.setSelection(index - 1);
    }

    final ChatFragment m_chatRoom;

}
