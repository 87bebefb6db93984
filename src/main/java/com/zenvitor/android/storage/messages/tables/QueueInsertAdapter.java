/*
 * Binds an ItemInfo into the queue table's insert statement, with nine parameters at the column
 * indexes. An id given to setId goes to setCount, the setter the cursor mapper uses for the id
 * column.
 */
package com.zenvitor.android.storage.messages.tables;

import android.database.sqlite.SQLiteStatement;

import com.zenvitor.android.database.RowBinder;
import com.zenvitor.android.download.ItemInfo;

class QueueInsertAdapter<T extends ItemInfo> extends RowBinder<T> {

    @Override
    public String getSql() {
        return QueueTable.columns.getInsertSql();
    }

    @Override
    public void setId(T object, int id) {
        object.setCount(id);
    }

    /**
     * SQLiteStatement bindString and bindBlob throw on null, so getPath, getMimeType, getToken and
     * getHash must return values before an item is inserted.
     */
    @Override
    public void bind(T object, SQLiteStatement statement) {
        statement.bindLong(QueueTable.columns.state.index, object.getCount());
        statement.bindString(QueueTable.columns.product.index, object.getPath());
        statement.bindString(QueueTable.columns.scheme.index, object.getMimeType());
        statement.bindString(QueueTable.columns.fileToken.index, object.getToken());
        statement.bindLong(QueueTable.columns.length.index, object.getState());
        statement.bindLong(QueueTable.columns.position.index, object.getParentId());
        statement.bindLong(QueueTable.columns.offset.index, object.getKind());
        statement.bindLong(QueueTable.columns.timeStamp.index, object.getModified());
        statement.bindBlob(QueueTable.columns.header.index, object.getHash());
    }
}
