/*
 * Rewrites the itemId and state of one MessageStore row, found by its id, taking all three values
 * from a chat item.
 */
package com.zenvitor.android.database.tables;

import android.database.sqlite.SQLiteStatement;

import com.zenvitor.android.database.RowBinder;
import com.zenvitor.android.chat.notification.ChatItem;

class UpdateContentStatement<T extends ChatItem> extends RowBinder<T> {

    @Override
    public String getSql() {
        return String.format("UPDATE %s SET %s=?,%s=? WHERE %s=?",
                MessageStore.table.getTableName(),
                MessageStore.table.itemId,
                MessageStore.table.state,
                MessageStore.table.idColumn);
    }
	
	@Override
    public void bind(T item, SQLiteStatement stat) {
		// Binding order follows the SQL. For example, id 7 with itemId 30 and state 1 sets those
		// two columns on row 7.
		stat.bindLong(1, item.getItemId());
		stat.bindLong(2, item.getState());
		stat.bindLong(3, item.getId());
	}
}
