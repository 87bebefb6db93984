package com.zenvitor.android.servers.messages;

import com.zenvitor.android.database.tables.ChatRoomDao;
import com.zenvitor.android.help_classes.AppLog;

class SessionFlushTask implements Runnable {
    final ChatManager owner;

    SessionFlushTask(ChatManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            // If flush throws, the record is not deleted. Every exception is logged and none is
            // rethrown.
            owner.state.flush(owner.initialKey);
            new ChatRoomDao().deleteRecord(owner.state);
        } catch (Exception e) {
            AppLog.log(e);
        }
    }
}
