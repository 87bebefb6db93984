/*
 * Finishes a chat load for a ChatGameFragment. onPostExecute passes the result to handleResult,
 * which first runs the parent's onPostExecute. It then finishes the owner's chat room if there is
 * no manager or no session, and otherwise attaches the chat to the owner.
 */
package com.zenvitor.android.ui.settings;

import com.zenvitor.android.loaders.ChatLoadTask;
import com.zenvitor.android.servers.messages.ChatManager;
import com.zenvitor.android.ui.activities.ActivityChatRoom;

class FriendsLoadTask extends ChatLoadTask {

    final ChatGameFragment owner;

    FriendsLoadTask(ChatGameFragment parent, int startChatType) {
        super(startChatType);
        owner = parent;
    }

    protected void handleResult(ChatManager chatManager) {
        super.onPostExecute(chatManager);
        if (chatManager == null || chatManager.getSession() == null) {
            ActivityChatRoom chatRoomActivity = owner.getChatRoom();
            if (chatRoomActivity != null)
                chatRoomActivity.finishChat(false);
        } else {
            owner.attachChat(chatManager);
        }
    }

    @Override
    protected void onPostExecute(ChatManager result) {
        handleResult(result);
    }
}
