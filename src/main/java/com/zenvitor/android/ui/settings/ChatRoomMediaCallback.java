/*
 * Shows the fragment's HUD only while the media stream type is 0.
 */
package com.zenvitor.android.ui.settings;

import com.zenvitor.android.media.StreamTypeListener;

class ChatRoomMediaCallback implements StreamTypeListener{

    ChatRoomMediaCallback(ChatFragment roomChat) {
        m_chatRoom = roomChat;
    }

    @Override
    public void onStreamTypeChanged(int streamType) {
        // Any stream type other than 0 hides the HUD.
        m_chatRoom.setHudVisible(streamType == 0);
    }

    final ChatFragment m_chatRoom;

}
