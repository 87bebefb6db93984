package com.zenvitor.android.servers.web.sync;

import com.zenvitor.android.help_classes.AppLog;
import com.zenvitor.android.network.request.StreamRequest;

/**
 * Sends one message string as a stream request.
 */
class MessageSendRunner implements Runnable {

    final ChatSyncManager owner;
    final String message;

    MessageSendRunner(ChatSyncManager owner, String message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public void run() {
        try {
            StreamRequest request = new StreamRequest(owner.userData);
            request.setContentType(message);
            request.execute();
            // The pending message is cleared only after execute returns; if execute throws, it
            // stays set.
            owner.chatService.setPendingMessage(null);
        } catch (Exception e) {
            AppLog.log(e);
        }
    }
}
