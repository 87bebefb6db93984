/*
 * Reads the four member columns that follow the room columns in ChatRoomDao's room-by-key query
 * into a MediaInfo.
 */
package com.zenvitor.android.database.tables;

import android.database.Cursor;

import com.zenvitor.android.database.DatabasePath;
import com.zenvitor.android.servers.messages.MediaInfo;

class ExtraMapper implements CursorReader<MediaInfo> {

    /**
     * With the N room columns at 0 to N-1, member user id is at N, global id at N+1, last view at
     * N+2 and language at N+3.
     */
    private final int columnBase = ChatRoomDao.chatRoomTable.getColumnCount();

    @Override
    public MediaInfo read(Cursor c, DatabasePath prefix) {
        MediaInfo mediaInfo = new MediaInfo();
        mediaInfo.size = c.getInt(columnBase);
        mediaInfo.name = c.getString(columnBase + 1);
        mediaInfo.id = c.getInt(columnBase + 2);
        mediaInfo.path = c.getString(columnBase + 3);
        return mediaInfo;
    }
}
