package com.zenvitor.android.servers.web.sync;

import android.os.Bundle;
import android.os.Process;

import com.zenvitor.android.R;
import com.zenvitor.android.authorize.Authorizer;
import com.zenvitor.android.database.tables.ChatRoomDao;
import com.zenvitor.android.help_classes.AppLog;
import com.zenvitor.android.net.response.ContactListResponse;
import com.zenvitor.android.servers.messages.ConversationSnapshot;
import com.zenvitor.android.servers.messages.TimeUtils;
import com.zenvitor.android.servers.session.SessionManager;
import com.zenvitor.android.servers.web.WebException;

import java.util.Collection;
import java.util.List;

/**
 * Login sync: broadcasts state 0, fetches the contact list, applies it, sets the server time,
 * flushes pending items, then broadcasts state 1.
 */
class LoginSyncRunner implements Runnable {

    final ChatSyncManager session;

    LoginSyncRunner(ChatSyncManager session) {
        this.session = session;
    }

    @Override
    public void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        try {
            session.throttleLong.reset();
            // lastSyncTime holds the start time while the sync runs. It is set to -1 only on
            // success, so on failure it keeps the start time.
            session.lastSyncTime.set(System.nanoTime());
            // state 0: sync started
            Bundle data = new Bundle();
            // Receivers get "What" 16 with "State" 0 at the start and 1 at the finish. The same
            // bundle is reused for both.
            data.putInt("What", 16);
            data.putInt("State", 0);
            session.broadcast(data);

            ContactListResponse response = null;
            try {
                response = session.createAuthRequest().execute();
            } catch (Exception e) {
                AppLog.log(e);
            }

            // A null response means the request threw, and this is treated as a lost session.
            if (response == null)
                session.handleSessionLost();
            else {
                int code = response.getErrorCode();
                if (code == 0 && response.hasData()) {
                    session.dispatchMessage(response.getContentType());
                    session.removeContacts(response.getRemovedIds());
                    try {
                        List<ConversationSnapshot> chats = response.getContacts();
                        session.applyConversations(chats);
                        SessionManager.sendConversations((Collection) new ChatRoomDao().getWebTableDefinition());
                    } catch (Exception e) {
                        // A failure while applying conversations or table definitions counts as a
                        // lost session. The run still goes on to set the time and broadcast state
                        // 1.
                        session.handleSessionLost();
                    }

                    // The same value sets both the stored server time and the TimeUtils offset.
                    int serverTime = response.getDataTotal();
                    Authorizer.getUserStorage().setDto(serverTime);
                    TimeUtils.setTimeOffset(serverTime);

                    session.flushPending();

                    session.lastSyncTime.set(-1);

                    // state 1: sync finished
                    data.putInt("What", 16);
                    data.putInt("State", 1);
                    session.broadcast(data);
                } else {
                    // Codes 4, 10 and 3 each show a specific message. Any other code, including 0
                    // without data, is treated as a lost session.
                    switch (code) {
                        case 4:
                            session.showError(session.chatService.getString(R.string.account_has_new_password));
                            break;
                        case 10:
                            session.showError(session.chatService.getString(R.string.authorization_error_on_chat_service));
                            break;
                        case 3:
                            session.showError(session.chatService.getString(R.string.another_device_connected_to_account));
                            break;
                        default:
                            session.handleSessionLost();
                            break;
                    }
                }
            }
        } catch (WebException e) {
            // ignored
        } catch (Exception e) {
            AppLog.log(e);
        }
    }
}
