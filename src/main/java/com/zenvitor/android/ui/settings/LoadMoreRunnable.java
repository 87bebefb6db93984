/*
 * The delayed step of the scroll-to-top load: it blocks the chat list, then asks the fragment to
 * load messages backward with false as the first argument.
 */
package com.zenvitor.android.ui.settings;

import com.zenvitor.android.loaders.messages.MessageDirection;

class LoadMoreRunnable implements Runnable {
    final ChatScrollListener listener;

    LoadMoreRunnable(ChatScrollListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.chatFragment.chatList.block();
        listener.chatFragment.loadMessages(false, MessageDirection.BACKWARD);
    }
}
