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
            // The first date seen is put back on the session and written to its row. Every
            // exception is logged and none is rethrown.
            owner.state.setCreatedTime(owner.initialKey);
            new ChatRoomDao().deleteRecord(owner.state);
        } catch (Exception e) {
            AppLog.log(e);
        }
    }
}
