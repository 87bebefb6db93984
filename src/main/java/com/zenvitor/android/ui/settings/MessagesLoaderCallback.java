/*
 * Extends MessageRangeTracker for ChatFragment, adding UI steps after the base handling of cache
 * publishing and updates.
 */
package com.zenvitor.android.ui.settings;

import com.zenvitor.android.loaders.messages.MessageRangeTracker;
import com.zenvitor.android.servers.messages.ChatManager;

class MessagesLoaderCallback extends MessageRangeTracker {
    final ChatFragment owner;

    MessagesLoaderCallback(ChatFragment chatFragment, ChatManager chatManager) {
        super(chatManager);
        this.owner = chatFragment;
    }

    @Override
    public void publishCache() {
        // The base publish runs first, and then the fragment's selection is cleared.
        super.publishCache();
        this.owner.clearSelection();
    }

    @Override
    public void onUpdated() {
        super.onUpdated();
        // The scroll animator starts only if it exists and the chat's message loader is not
        // paused.
        if (this.owner.scrollAnimator != null && !this.owner.chat.getMessageLoader().isPaused()) {
            this.owner.scrollAnimator.start();
        }

    }
}
