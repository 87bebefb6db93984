/*
 * Loads a chat manager for a session type. After the base handling, it binds the manager to the
 * fragment when it has a session; otherwise it finishes the chat room with false.
 */
package com.zenvitor.android.ui.settings;

import com.zenvitor.android.loaders.ChatLoadTask;
import com.zenvitor.android.servers.messages.ChatManager;
import com.zenvitor.android.ui.activities.ActivityChatRoom;

class RoomLoaderTask extends ChatLoadTask {
    final ChatFragment chatFragment;

    RoomLoaderTask(ChatFragment chatFragment, int sessionType) {
        super(sessionType);
        this.chatFragment = chatFragment;
    }

    @Override
    protected void onPostExecute(ChatManager chat) {
        super.onPostExecute(chat);

        if (chat != null && chat.getSession() != null)
            chatFragment.bindChat(chat);
        else {
            ActivityChatRoom chatRoom = chatFragment.getChatRoom();
            // If the fragment has no chat room, finishing is skipped.
            if (chatRoom != null)
                chatRoom.finishChat(false);
        }
    }
}
