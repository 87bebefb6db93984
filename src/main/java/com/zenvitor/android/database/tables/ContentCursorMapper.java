/*
 * Turns the current row of the MessageStore table into a ChatItemImpl, copying each column into
 * the matching setter through the getInt and getString helpers inherited from CursorMapper. It
 * reads back the same columns that InsertContentStatement binds when a chat item is written, plus
 * the row id.
 */
package com.zenvitor.android.database.tables;

import android.database.Cursor;

import com.zenvitor.android.database.DatabasePath;
import com.zenvitor.android.chat.notification.ChatItemImpl;

class ContentCursorMapper extends CursorMapper<ChatItemImpl> {
	public ChatItemImpl read(Cursor cursor, DatabasePath path) {
		ChatItemImpl item = new ChatItemImpl();
		// Only the row the cursor currently points at is read; the caller positions the cursor
		// before each call.
		item.setId(getInt(cursor, MessageStore.table.idColumn));
		item.setItemId(getInt(cursor, MessageStore.table.itemId));
		item.setType(getInt(cursor, MessageStore.table.type));
		item.setSubtype(getInt(cursor, MessageStore.table.subtype));
		item.setCount(getInt(cursor, MessageStore.table.count));
		item.setChannel(getInt(cursor, MessageStore.table.channel));
		item.setState(getInt(cursor, MessageStore.table.state));
		item.setDependsOn(getString(cursor, MessageStore.table.dependsOn));
		item.setMarker(getString(cursor, MessageStore.table.marker));
		item.setSender(getString(cursor, MessageStore.table.sender));
		item.setMeta(getString(cursor, MessageStore.table.meta));
		item.setToken(getString(cursor, MessageStore.table.token));
		item.setOrigin(getString(cursor, MessageStore.table.origin));
        item.setNotify(getInt(cursor, MessageStore.table.notify));
		return item;
	}
}
