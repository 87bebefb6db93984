/*
 * A room load task for the chat fragment. Once the base class has handled the finished result, the
 * loaded messages and the original arguments Bundle are handed to the fragment's onMessagesLoaded.
 */
package com.zenvitor.android.ui.settings;

import android.os.Bundle;

import com.zenvitor.android.loaders.messages.MessageLoadResult;
import com.zenvitor.android.loaders.messages.ChatRoomLoadTask;
import com.zenvitor.android.servers.messages.ChatManager;

class ChatLoaderTask extends ChatRoomLoadTask {
    final ChatFragment chatFragment;
    final Bundle arguments;

    ChatLoaderTask(ChatFragment chatFragment, ChatManager chatManager, Bundle arguments) {
        super(chatManager);
        this.chatFragment = chatFragment;
        this.arguments = arguments;
    }

    @Override
    protected void onPostExecute(MessageLoadResult chatData) {
        // The base handling runs first, so it is complete before the fragment sees the data.
        super.onPostExecute(chatData);
        chatFragment.onMessagesLoaded(chatData, arguments);
    }

}
