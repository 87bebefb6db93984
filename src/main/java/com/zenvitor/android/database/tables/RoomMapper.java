/*
 * Turns a room-table row into a ChatRoom, checking ChatRoomDao's cache first. The room key is read
 * before anything else. If the cache holds that key, the cached object is returned and the rest of
 * the row is ignored, so the cached room does not pick up newer column values. Otherwise every
 * room column is copied into a new object, which is cached before it is returned.
 */
package com.zenvitor.android.database.tables;

import android.database.Cursor;

import com.zenvitor.android.database.DatabasePath;
import com.zenvitor.android.servers.messages.ChatRoom;

class RoomMapper implements CursorReader<ChatRoom> {

    @Override
    public ChatRoom read(Cursor c, DatabasePath prefix) {
        String name = c.getString(ChatRoomDao.chatRoomTable.chatId.index);
        ChatRoom session = ChatRoomDao.roomCache.get(name);
        if (session != null)
            return session;
        session = new ChatRoom();
        // Indexes come from the room table definition, so any query used with this mapper must
        // select the room columns first, in table order.
        session.setId(c.getInt(ChatRoomDao.chatRoomTable.idColumn.index));
        session.setChatId(name);
        session.setLastReadId(c.getInt(ChatRoomDao.chatRoomTable.lastRead.index));
        session.setType(c.getInt(ChatRoomDao.chatRoomTable.type.index));
        session.setTitle(c.getString(ChatRoomDao.chatRoomTable.typeArg.index));
        session.setFlags(c.getInt(ChatRoomDao.chatRoomTable.state.index));
        session.setOwnerId(c.getInt(ChatRoomDao.chatRoomTable.parentId.index));
        session.setAvatarUrl(c.getString(ChatRoomDao.chatRoomTable.version.index));
        session.setCreatedTime(c.getString(ChatRoomDao.chatRoomTable.date.index));
        // Several setters take columns of other names (data fills region, chatGuid fills nickname,
        // language fills status text), so match by column when the schema changes.
        session.setRegion(c.getString(ChatRoomDao.chatRoomTable.data.index));
        session.setNickname(c.getString(ChatRoomDao.chatRoomTable.chatGuid.index));
        session.setVersion(c.getInt(ChatRoomDao.chatRoomTable.lastView.index));
        session.setStatusText(c.getString(ChatRoomDao.chatRoomTable.language.index));
        session.updateMessageCount(c.getInt(ChatRoomDao.chatRoomTable.lpi.index));
        session.setPage(c.getInt(ChatRoomDao.chatRoomTable.firstMsgNumber.index));
        session.updateGroupCount(c.getInt(ChatRoomDao.chatRoomTable.lastMsgNumber.index));
        session.setLastMessageId(c.getInt(ChatRoomDao.chatRoomTable.lastMsgId.index));
        session.setLastMessageTime(c.getString(ChatRoomDao.chatRoomTable.lastMsgTime.index));
        session.setSubtitle(c.getString(ChatRoomDao.chatRoomTable.lastSeenMsgTime.index));
        session.updateMaxTime(c.getInt(ChatRoomDao.chatRoomTable.lastSeenMsgNumber.index));
        session.updateLastStamp(c.getInt(ChatRoomDao.chatRoomTable.deletedToMsgNumber.index));

        // Cached under the same room key that findByKey and deleteByKeys use.
        ChatRoomDao.roomCache.put(name, session);
        return session;
    }
}
