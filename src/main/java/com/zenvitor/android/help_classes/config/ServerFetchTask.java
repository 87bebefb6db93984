/*
 * Runs on a background pool to update chat-room records through ChatRoomDao, keyed by the account
 * and server entry it was created with. Any Exception from the update is logged, so it does not
 * propagate to the executor.
 */
package com.zenvitor.android.help_classes.config;

import com.zenvitor.android.authorize.AuthorizeBase;
import com.zenvitor.android.database.tables.ChatRoomDao;
import com.zenvitor.android.help_classes.AppLog;
import com.zenvitor.android.help_classes.HelpEntry;

class ServerFetchTask implements Runnable {
    final ServerListListener owner;
    final HelpEntry serverInfo;
    final AuthorizeBase account;

    ServerFetchTask(ServerListListener owner, AuthorizeBase account, HelpEntry serverInfo) {
        this.owner = owner;
        this.account = account;
        this.serverInfo = serverInfo;
    }

    @Override
    public void run() {
        try {
            ChatRoomDao chatRoomDao = new ChatRoomDao();
            chatRoomDao.updateByKeyPair(new ServerFetchRecordKey(this));
        } catch (Exception e) {
            AppLog.log(e);
        }
    }
}
