/*
 * Same steps as ApiRequestTask, but with true passed to TokenRequest: it sends the chat id as the
 * token, restarts polling with no id and broadcasts session state 3; made by
 * createSecureApiRequest.
 */
package com.zenvitor.android.servers.web.sync;

import com.zenvitor.android.help_classes.AppLog;
import com.zenvitor.android.network.request.TokenRequest;

class SecureApiRequestTask implements Runnable {
    final SessionController controller;
    final String chatId;

    SecureApiRequestTask(SessionController controller, String chatId) {
        this.controller = controller;
        this.chatId = chatId;
    }

    @Override
    public void run() {
        try {
            TokenRequest request = new TokenRequest(this.controller.authSession.getSessionEndpoint(), true);
            request.setToken(this.chatId);
            request.execute();
            this.controller.sessionService.startPolling(null);
            SessionController.access$200(this.controller, 3);
        } catch (Exception e) {
            // A failure is only logged and skips the polling restart and the broadcast.
            AppLog.log(e);
        }

    }
}
