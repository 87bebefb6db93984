/*
 * Supplies the SQL and bindings that delete MessageStore rows whose itemId is positive and below a
 * given chat item's itemId, and whose state equals that item's state.
 */
package com.zenvitor.android.database.tables;

import android.database.sqlite.SQLiteStatement;

import com.zenvitor.android.database.RowBinder;
import com.zenvitor.android.chat.notification.ChatItem;

public class DeleteStatement<T extends ChatItem> extends RowBinder<T> {

    protected DeleteStatement() {
    }

    @Override
    public String getSql() {
        return String.format("DELETE FROM %s WHERE %s < ? AND %s > 0 AND %s=?",
                MessageStore.table.getTableName(),
                MessageStore.table.itemId,
                MessageStore.table.itemId,
                MessageStore.table.state
        );
    }
	
	@Override
    public void bind(T item, SQLiteStatement stat) {
		// Parameters follow the SQL's order. For example, itemId 10 and state 2 delete rows with
		// itemId above 0 and below 10 and with state 2.
		stat.bindLong(1, item.getItemId());
		stat.bindLong(2, item.getState());
	}
}
