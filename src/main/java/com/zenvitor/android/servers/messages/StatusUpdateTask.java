/*
 * Runnable that stores the given flags, with bit 0x20 forced on, on the owner's session and
 * persists them through ChatRoomDao.updateDefaults.
 */
package com.zenvitor.android.servers.messages;

import com.zenvitor.android.db.errors.DbException;
import com.zenvitor.android.database.tables.ChatRoomDao;
import com.zenvitor.android.help_classes.AppLog;

class StatusUpdateTask implements Runnable {
    final ChatManager owner;
    final int flags;

    StatusUpdateTask(ChatManager owner, int flags) {
        this.owner = owner;
        this.flags = flags;
    }

    @Override
    public void run() {
        // Example: flags 0x03 becomes 0x23, and 0x23 stays 0x23.
        owner.getSession().setFlags(flags | 0x20);
        try {
            new ChatRoomDao().updateDefaults(owner.getSession());
        } catch (DbException e) {
            AppLog.log(e);
        }
    }
}
