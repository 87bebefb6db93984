/*
 * Writes a chat item into MessageStore using the table's own insert SQL, binding each field
 * through the column definitions. setId puts the row id it is handed onto the item.
 */
package com.zenvitor.android.database.tables;

import android.database.sqlite.SQLiteStatement;

import com.zenvitor.android.database.RowBinder;
import com.zenvitor.android.chat.notification.ChatItem;

class InsertContentStatement<T extends ChatItem> extends RowBinder<T> {

    @Override
    public String getSql() {
        return MessageStore.table.getInsertSql();
    }
	
	@Override
    public void setId(T item, int id) {
		item.setId(id);
	}
	
	@Override
    public void bind(T item, SQLiteStatement stat) {
        // No position is passed in these calls, so each column definition decides where its value
        // goes in the insert SQL, not the order of these lines. The id column is not bound, so the
        // written columns are the ones ContentCursorMapper reads, minus the id.
        MessageStore.table.itemId.bindInt(stat, item.getItemId());
        MessageStore.table.type.bindInt(stat, item.getType());
        MessageStore.table.count.bindInt(stat, item.getCount());
        MessageStore.table.subtype.bindInt(stat, item.getSubtype());
        MessageStore.table.dependsOn.bindString(stat, item.getDependsOn());
        MessageStore.table.channel.bindInt(stat, item.getChannel());
        MessageStore.table.marker.bindString(stat, item.getMarker());
        MessageStore.table.sender.bindString(stat, item.getSender());
        MessageStore.table.meta.bindString(stat, item.getMeta());
        MessageStore.table.token.bindString(stat, item.getToken());
		MessageStore.table.state.bindInt(stat, item.getState());
		MessageStore.table.origin.bindString(stat, item.getOrigin());
		MessageStore.table.notify.bindInt(stat, item.getNotify());
	}
}
