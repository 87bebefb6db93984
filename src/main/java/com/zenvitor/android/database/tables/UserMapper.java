/*
 * Wraps each row's room in a new ConversationItem. The room comes from the shared RoomMapper, so
 * rows of the same room give separate items around one cached ChatRoom.
 */
package com.zenvitor.android.database.tables;

import android.database.Cursor;

import com.zenvitor.android.database.DatabasePath;
import com.zenvitor.android.servers.messages.ChatRoom;
import com.zenvitor.android.servers.messages.ConversationItem;

class UserMapper implements CursorReader<ConversationItem> {

    @Override
    public ConversationItem read(Cursor c, DatabasePath prefix) {
        ChatRoom lastItem = ChatRoomDao.roomMapper.read(c, prefix);
        return new ConversationItem(lastItem);
    }
}
