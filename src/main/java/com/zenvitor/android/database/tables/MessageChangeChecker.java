/*
 * Tells the caching cursor reader whether a cached session still matches the current row, by
 * comparing the cached object's id with the row's id column.
 */
package com.zenvitor.android.database.tables;

import android.database.Cursor;

import com.zenvitor.android.chat.message.ChatMessageLocal;
import com.zenvitor.android.servers.messages.ChatSession;

class MessageChangeChecker extends CachingCursorReader<ChatSession, ChatMessageLocal> {
    MessageChangeChecker(CursorReader<ChatSession> source, CursorReader<ChatMessageLocal> objectMapper) {
        super(source, objectMapper);
    }

    /**
     * Stale means the two ids differ. When they are equal, the cached object is kept no matter
     * what the other columns now hold.
     */
    @Override
    protected boolean isCacheStale(ChatSession cachedObject, Cursor cursor) {
        int databaseId = cursor.getInt(MessageDao.messageTable.idColumn.index);
        int cachedId = cachedObject.getId();
        return cachedId != databaseId;
    }
}
