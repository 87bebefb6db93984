/*
 * Runs one polling round against the session server. It gathers outgoing state into a SyncRequest:
 * the session id, any pending chat id, the push token if it changed, pending pieces, obsolete item
 * ids and queued session commands. It then applies the reply: code 0 stores the polling id and
 * passes new pieces and commands to the sync managers. Failures put the drained commands back and
 * go through SessionController's restart, error or logout paths; the first two throw WebException,
 * which run swallows.
 */
package com.zenvitor.android.servers.web.sync;

import android.os.Process;
import android.text.TextUtils;

import com.zenvitor.android.R;
import com.zenvitor.android.chat.notification.ChatItem;
import com.zenvitor.android.chat.notification.ChatItemImpl;
import com.zenvitor.android.help_classes.AppLog;
import com.zenvitor.android.network.request.SyncRequest;
import com.zenvitor.android.net.response.PiecesResponse;
import com.zenvitor.android.net.response.ResponseBody;
import com.zenvitor.android.servers.session.JsonSession;
import com.zenvitor.android.servers.session.PushToken;
import com.zenvitor.android.servers.session.SessionManager;
import com.zenvitor.android.servers.web.WebException;

import java.util.ArrayList;
import java.util.List;

class ChatSyncTask implements Runnable {
    final SessionController controller;

    ChatSyncTask(SessionController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        Process.setThreadPriority(10);

        try {
            // When isSessionTimedOut reports false, the session service is stopped and nothing is
            // sent.
            if (!this.controller.programController.isSessionTimedOut()) {
                SessionManager.stopSessionService();
                return;
            }

            SyncRequest request = new SyncRequest(this.controller.authSession.getSessionEndpoint());
            request.setToken(this.controller.sessionService.getSessionId());
            request.setMobileModel(this.controller.sessionService.getSelectedId());
            request.setOperator("");
            request.setOs(1);

            // The pending chat id goes out in the app-language field and is sent once;
            // compareAndSet clears it only if it still holds the same value, so an id set during
            // this run is kept for the next one.
            String pendingChatId = this.controller.pendingChatId.get();
            if (!TextUtils.isEmpty(pendingChatId)) {
                request.setAppLanguage(pendingChatId);
                this.controller.pendingChatId.compareAndSet(pendingChatId, "");
            }

            request.setPieces(this.controller.messageHandler.pollPending());
            String pushToken = PushToken.getInstance().getToken();
            String sentPushToken = null;
            // The push token is only sent when it differs from the last one the server accepted;
            // lastSessionId changes only on code 0, so a token whose round failed is sent again
            // next time.
            if (pushToken != null && !pushToken.equals(this.controller.lastSessionId)) {
                sentPushToken = pushToken;
                request.setPlatform(pushToken);
            }

            // Ids of items waiting for an update are sent as obsolete; the field is left unset
            // when there are none.
            List<ChatItemImpl> pendingItems = this.controller.messageHandler.fetchPendingUpdates();
            if (pendingItems != null && pendingItems.size() > 0) {
                List<Integer> itemIds = new ArrayList<>(pendingItems.size());
                for (ChatItem item : pendingItems) {
                    itemIds.add(Integer.valueOf(item.getItemId()));
                }

                request.setObsolete(itemIds);
            }

            // Commands drained here are requeued on every failure path below, so a failed round
            // keeps them for the next one.
            List<JsonSession> commands = this.controller.chatSummary.drainPendingSessions();
            request.setCommands(commands);
            PiecesResponse response;

            try {
                response = request.execute();
            } catch (Exception e) {
                AppLog.log(e);
                response = null;
            }

            if (response == null) {
                // handleSessionRestart always throws, so the return is not reached and the
                // WebException ends in the empty catch.
                this.controller.chatSummary.requeueSessions(commands);
                this.controller.handleSessionRestart();
                return;
            }

            // Both branches throw WebException, so an error reply never reaches the result-code
            // handling below.
            if (response.hasError()) {
                this.controller.chatSummary.requeueSessions(commands);
                ResponseBody error = response.getAuthorizeError();
                if (error != null) {
                    SessionController.access$300(this.controller, error);
                } else {
                    this.controller.handleSessionRestart();
                }
            }

            int resultCode = response.getErr();
            if (resultCode == 0) {
                // The sent push token is remembered only now, after the server accepted the round.
                if (sentPushToken != null) {
                    this.controller.lastSessionId = sentPushToken;
                }
                this.controller.sessionService.setSelectedId(response.getMm());
                // A successful round refills the reconnect budget that handleSessionRestart
                // spends.
                this.controller.reconnectLimiter.reset();
                List<ChatItem> chatItems = response.getPieces();
                // An empty piece list skips runSync; unlike the login path, this sync is not
                // marked as changed.
                if (chatItems != null && chatItems.size() > 0) {
                    this.controller.messageHandler.runSync((new SyncResult()).setEntries(chatItems));
                }

                List sessions = response.getCommands();
                if (sessions != null && sessions.size() > 0) {
                    // No completion task is passed here, unlike the login path, so access level is
                    // not ensured after this sync.
                    this.controller.chatSummary.syncSessionsAsync(sessions, null);
                }
            } else {
                this.controller.chatSummary.requeueSessions(commands);
                switch(resultCode) {
                    // Codes 2, 3 and 4 log the user out with a reason, 9 goes through
                    // handleSessionError as a missing reply, and any other code counts as a
                    // reconnect attempt; only the logout cases return without throwing.
                    case 2:
                        this.controller.showConnectionLost(this.controller.sessionService.getString(R.string.account_has_been_removed));
                        break;
                    case 3:
                        this.controller.showConnectionLost(this.controller.sessionService.getString(R.string.another_device_connected_to_account));
                        break;
                    case 4:
                        this.controller.showConnectionLost(this.controller.sessionService.getString(R.string.account_has_new_password));
                        break;
                    case 9:
                        SessionController.access$300(this.controller, null);
                        break;
                    default:
                        this.controller.handleSessionRestart();
                        break;
                }
            }
        } catch (WebException ignored) {
        } catch (Exception e) {
            // Other exceptions are only logged and the round ends.
            AppLog.log(e);
        }
    }
}
