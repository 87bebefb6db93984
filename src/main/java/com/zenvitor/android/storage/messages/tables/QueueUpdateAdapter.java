/*
 * Binds an ItemInfo into the queue table's update statement through each column definition's typed
 * bind helpers, then binds the row id. It pairs the same getters with the same columns as
 * QueueInsertAdapter, so a change to one needs the same change in the other.
 */
package com.zenvitor.android.storage.messages.tables;

import android.database.sqlite.SQLiteStatement;

import com.zenvitor.android.database.RowBinder;
import com.zenvitor.android.download.ItemInfo;

class QueueUpdateAdapter<T extends ItemInfo> extends RowBinder<T> {

    @Override
    public String getSql() {
        return QueueTable.columns.getUpdateSql();
    }

    @Override
    public void bind(ItemInfo object, SQLiteStatement statement) {
        QueueTable.columns.state.bindInt(statement, object.getCount());
        QueueTable.columns.product.bindString(statement, object.getPath());
        QueueTable.columns.scheme.bindString(statement, object.getMimeType());
        QueueTable.columns.fileToken.bindString(statement, object.getToken());
        QueueTable.columns.length.bindInt(statement, object.getState());
        QueueTable.columns.position.bindInt(statement, object.getParentId());
        QueueTable.columns.offset.bindInt(statement, object.getKind());
        // time_stamp is bound with bindLong, matching the long the cursor mapper reads back with
        // getLong.
        QueueTable.columns.timeStamp.bindLong(statement, object.getModified());
        QueueTable.columns.header.bindBlob(statement, object.getHash());
        // The row id is bound to the last parameter of the update statement
        statement.bindLong(QueueTable.columns.getColumnCount(), object.getId());
    }
}
