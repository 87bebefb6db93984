/*
 * Builds one ConversationSnapshot per room from the member-per-row join in
 * ChatRoomDao.getWebTableDefinition, reading columns 0 to 4 by position. The mapper keeps state:
 * lastSummary holds the previous room's snapshot, and a row whose key matches it (ignoring case)
 * returns null after adding its member data to that snapshot. Exceptions are logged rather than
 * thrown.
 */
package com.zenvitor.android.database.tables;

import android.database.Cursor;

import com.zenvitor.android.database.DatabasePath;
import com.zenvitor.android.help_classes.AppLog;
import com.zenvitor.android.servers.messages.ChatRoom;
import com.zenvitor.android.servers.messages.ConversationSnapshot;

class SummaryMapper implements CursorReader<ConversationSnapshot> {

    /**
     * Set as soon as a snapshot is created, so a later row of the same room finds it even if
     * filling that snapshot failed.
     */
    private ConversationSnapshot lastSummary;

    @Override
    public ConversationSnapshot read(Cursor c, DatabasePath prefix) {
        ConversationSnapshot summary;
        String icid;
        try {
            // For example, rows A/m1, A/m2, B/m3 give snapshot A with m1 and m2 added, then null
            // for the second row, then snapshot B.
            icid = c.getString(0);
            // A row of the same room as the previous one only adds its read marker to that summary
            if (lastSummary != null && lastSummary.getIcid().equalsIgnoreCase(icid)) {
                summary = null;
            } else {
                summary = new ConversationSnapshot();
                lastSummary = summary;
            }
        } catch (Exception e) {
            AppLog.log(e);
            return null;
        }
        if (summary != null) {
            try {
                summary.setIcid(icid);
                // When the room is cached, the guid and last-read value come from the cached
                // object instead of columns 1 and 2.
                ChatRoom room = ChatRoomDao.roomCache.get(icid);
                if (room == null) {
                    summary.setCguid(c.getString(1));
                    summary.setLastReadIndex(c.getInt(2));
                } else {
                    summary.setCguid(room.getChatGuid());
                    summary.setLastReadIndex(room.getLastReadId());
                }
            } catch (Exception e) {
                AppLog.log(e);
                // The snapshot is returned without this row's member data.
                return summary;
            }
        }
        try {
            // Runs for both new and merged rows, and always targets lastSummary, which for a new
            // row is the summary itself.
            lastSummary.setReadGuid(c.getString(3), c.getString(4));
        } catch (Exception e) {
            AppLog.log(e);
        }
        return summary;
    }
}
