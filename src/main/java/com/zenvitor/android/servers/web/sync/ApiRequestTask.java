/*
 * Runnable made by SessionController.createApiRequest: it sends the chat id as the token of a
 * TokenRequest built with false, then restarts session polling with no id and broadcasts session
 * state 3.
 */
package com.zenvitor.android.servers.web.sync;

import com.zenvitor.android.help_classes.AppLog;
import com.zenvitor.android.network.request.TokenRequest;

class ApiRequestTask implements Runnable {
    final SessionController controller;
    final String chatId;

    ApiRequestTask(SessionController controller, String chatId) {
        this.controller = controller;
        this.chatId = chatId;
    }

    @Override
    public void run() {
        try {
            TokenRequest request = new TokenRequest(this.controller.authSession.getSessionEndpoint(), false);
            request.setToken(this.chatId);
            request.execute();
            this.controller.sessionService.startPolling(null);
            SessionController.access$200(this.controller, 3);
        } catch (Exception e) {
            // Any exception, including one from execute, lands here, so the polling restart and
            // the state broadcast are both skipped.
            AppLog.log(e);
        }

    }
}
