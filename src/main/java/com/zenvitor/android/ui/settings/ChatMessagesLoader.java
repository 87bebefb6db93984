/*
 * A message range tracker tied to the game fragment. Publishing the cache also detaches the
 * fragment's chat, and each update may restart the scroll helper.
 */
package com.zenvitor.android.ui.settings;

import com.zenvitor.android.loaders.messages.MessageRangeTracker;
import com.zenvitor.android.servers.messages.ChatManager;

class ChatMessagesLoader extends MessageRangeTracker {
    final ChatGameFragment chatFragment;

    ChatMessagesLoader(ChatGameFragment chatFragment, ChatManager chatManager) {
        super(chatManager);
        this.chatFragment = chatFragment;
    }

    @Override
    public void publishCache() {
        super.publishCache();
        // The chat is detached only after the base class has published the cache.
        chatFragment.detachChat();
    }

    @Override
    public void onUpdated() {
        super.onUpdated();
        // The alert is shown again only while message loading is not paused.
        if (chatFragment.scrollHelper != null && !chatFragment.chat.getMessageLoader().isPaused())
            chatFragment.scrollHelper.start();
    }
}
