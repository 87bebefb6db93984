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
            // The stream id is cleared and polling stopped once the end-of-stream call returns.
            owner.chatService.startPolling(null);
        } catch (Exception e) {
            AppLog.log(e);
        }
    }
}
