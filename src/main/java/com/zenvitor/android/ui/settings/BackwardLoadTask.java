/*
 * A queued chat item that, when executed, locks the fragment's header and chat list and then
 * requests messages in the backward direction between the first and last positions it was given.
 */
package com.zenvitor.android.ui.settings;

import com.zenvitor.android.chat.BaseItem;
import com.zenvitor.android.loaders.messages.MessageDirection;

class BackwardLoadTask extends BaseItem {
    final ChatGameFragment chatFragment;
    final int firstPosition, lastPosition;

    BackwardLoadTask(ChatGameFragment chatFragment, String key, int flags, int firstPosition, int lastPosition) {
        super(key, flags);
        this.chatFragment = chatFragment;
        this.firstPosition = firstPosition;
        this.lastPosition = lastPosition;
    }

    @Override
    public void execute() {
        // Both views are blocked before the request is issued, so they are already locked while
        // the backward load runs.
        chatFragment.headerHolder.block();
        chatFragment.chatList.block();
        chatFragment.requestMessages(MessageDirection.BACKWARD, firstPosition, lastPosition);
    }
}
