/*
 * A list item that, when run, loads another page of messages for a partner. It hides the chat
 * header, blocks the list, and asks the fragment for messages between the stored first and last
 * indices.
 */
package com.zenvitor.android.ui.settings;

import com.zenvitor.android.chat.BaseItem;
import com.zenvitor.android.loaders.messages.MessageDirection;

class ChatRoomPageForwardLoader extends BaseItem {

    ChatRoomPageForwardLoader(ChatFragment roomChat, String partnerId, int selectItemIndex, int firstIndex, int lastIndex) {
        super(partnerId, selectItemIndex);
        m_chatRoom = roomChat;
        m_firstIndex = firstIndex;
        m_lastIndex = lastIndex;
    }

    @Override
    public void execute() {
        // The header is hidden and the list is blocked before the request, so neither reacts while
        // the page loads.
        m_chatRoom.chatHeader.hide();
        m_chatRoom.chatList.block();
        // The range passed here comes unchanged from the constructor.
        m_chatRoom.requestMessages(MessageDirection.BACKWARD, m_firstIndex, m_lastIndex);
    }

    final ChatFragment m_chatRoom;
    final int m_firstIndex;
    final int m_lastIndex;

}
