/*
 * Extends the shared message-loading task. After the base post-execute handling runs, it hands the
 * result, together with the arguments bundle captured at construction, to the owning
 * ChatGameFragment.
 */
package com.zenvitor.android.ui.settings;

import android.os.Bundle;

import com.zenvitor.android.loaders.messages.MessageLoadResult;
import com.zenvitor.android.servers.messages.ChatManager;

class MessageLoadTask extends com.zenvitor.android.loaders.messages.MessageLoadTask {

    final ChatGameFragment owner;

    final Bundle arguments;

    MessageLoadTask(ChatGameFragment owner, ChatManager chatManager, Bundle arguments) {
        super(chatManager);
        this.owner = owner;
        this.arguments = arguments;
    }

    @Override
    protected void onPostExecute(MessageLoadResult result) {
        super.onPostExecute(result);
        owner.onMessagesLoaded(result, arguments);
    }
}
