/*
 * Binds every room-table column for an insert of one MessageRecord; ChatRoomDao.saveAll uses it
 * directly, and FilteredRoomStatement uses it for the items its filter accepts. Each value goes
 * through its column's own bind method, so the placeholder position follows the column definition
 * and not the order of these lines.
 */
package com.zenvitor.android.database.tables;

import android.database.sqlite.SQLiteStatement;

import com.zenvitor.android.database.RowBinder;
import com.zenvitor.android.servers.messages.MessageRecord;

class RoomStatement<T extends MessageRecord> extends RowBinder<T> {

    @Override
    public String getSql() {
        return ChatRoomDao.chatRoomTable.getInsertSql();
    }

    @Override
    public void setId(T group, int position) {
        group.setId(position);
    }

    @Override
    public void bind(T item, SQLiteStatement statement) {
        // Several getters fill columns of other names: getRefName fills typeArg, getUserName fills
        // version, getLanguage fills data, getNickname fills language, getTag fills lastMsgTime
        // and getPosition fills deletedToMsgNumber. FullRoomUpdateStatement and RoomMapper use the
        // same columns, so check all three when changing a pairing.
        ChatRoomDao.chatRoomTable.chatId.bindString(statement, item.getChatId());
        ChatRoomDao.chatRoomTable.lastRead.bindLong(statement, item.getLastReadId());
        ChatRoomDao.chatRoomTable.type.bindLong(statement, item.getType());
        ChatRoomDao.chatRoomTable.typeArg.bindString(statement, item.getRefName());
        ChatRoomDao.chatRoomTable.state.bindLong(statement, item.getFlags());
        ChatRoomDao.chatRoomTable.parentId.bindLong(statement, item.getOwnerId());
        ChatRoomDao.chatRoomTable.version.bindString(statement, item.getUserName());
        ChatRoomDao.chatRoomTable.date.bindString(statement, item.getCreatedTime());
        ChatRoomDao.chatRoomTable.data.bindString(statement, item.getLanguage());
        ChatRoomDao.chatRoomTable.chatGuid.bindString(statement, item.getChatGuid());
        // This column holds the room version, the value that getRoomsVersion takes the maximum of.
        ChatRoomDao.chatRoomTable.lastView.bindLong(statement, item.getVersion());
        ChatRoomDao.chatRoomTable.lpi.bindLong(statement, item.getMessageCount());
        ChatRoomDao.chatRoomTable.language.bindString(statement, item.getNickname());
        ChatRoomDao.chatRoomTable.firstMsgNumber.bindLong(statement, item.getCount());
        ChatRoomDao.chatRoomTable.lastMsgNumber.bindLong(statement, item.getGroupCount());
        ChatRoomDao.chatRoomTable.lastMsgId.bindLong(statement, item.getLastMessageId());
        ChatRoomDao.chatRoomTable.lastMsgTime.bindString(statement, item.getTag());
        ChatRoomDao.chatRoomTable.lastSeenMsgNumber.bindLong(statement, item.getMaxTime());
        ChatRoomDao.chatRoomTable.lastSeenMsgTime.bindString(statement, item.getSubtitle());
        ChatRoomDao.chatRoomTable.deletedToMsgNumber.bindLong(statement, item.getPosition());
    }
}
