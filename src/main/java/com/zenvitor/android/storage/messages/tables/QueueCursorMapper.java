/*
 * Rebuilds an InstallTask from one queue table row by reading the id and each data column at its
 * fixed index.
 */
package com.zenvitor.android.storage.messages.tables;

import android.database.Cursor;

import com.zenvitor.android.database.DatabasePath;
import com.zenvitor.android.database.tables.CursorReader;
import com.zenvitor.android.download.InstallTask;

class QueueCursorMapper implements CursorReader {

    /**
     * Several columns land in setters with different names: the id goes to setCount, file_token to
     * setHeader, length to setTotal, position to setProgress and offset to setState. product is
     * handed to setItemFromJson only after the other fields are set.
     */
    public InstallTask readQueueItem(Cursor cursor, DatabasePath path) {
        InstallTask task = new InstallTask();
        task.setCount(cursor.getInt(QueueTable.columns.idColumn.index));
        task.setStatus(cursor.getInt(QueueTable.columns.state.index));
        task.setSchemeJson(cursor.getString(QueueTable.columns.scheme.index));
        task.setHeader(cursor.getString(QueueTable.columns.fileToken.index));
        task.setTotal(cursor.getInt(QueueTable.columns.length.index));
        task.setProgress(cursor.getInt(QueueTable.columns.position.index));
        task.setState(cursor.getInt(QueueTable.columns.offset.index));
        task.setTimestamp(cursor.getLong(QueueTable.columns.timeStamp.index));
        task.setItemFromJson(cursor.getString(QueueTable.columns.product.index));
        task.setHeaderBytes(cursor.getBlob(QueueTable.columns.header.index));
        return task;
    }

    @Override
    public Object read(Cursor cursor, DatabasePath path) {
        return readQueueItem(cursor, path);
    }
}
