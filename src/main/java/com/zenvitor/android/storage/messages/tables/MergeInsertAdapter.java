/*
 * Binds a ProgressCounter into the merge table's insert statement, and passes an id given to setId
 * into setCursor, where MergeCursorMapper also puts the id column.
 */
package com.zenvitor.android.storage.messages.tables;

import android.database.sqlite.SQLiteStatement;

import com.zenvitor.android.items.ProgressCounter;
import com.zenvitor.android.database.RowBinder;

class MergeInsertAdapter<T extends ProgressCounter> extends RowBinder<T> {

    @Override
    public String getSql() {
        return MergeTable.columns.getInsertSql();
    }

    @Override
    public void setId(T object, int id) {
        object.setCursor(id);
    }

    /**
     * Each getter goes to the same column that MergeCursorMapper reads back into the matching
     * field, so a written and reread counter keeps total, correct, wrong and skipped in place.
     */
    @Override
    public void bind(T object, SQLiteStatement statement) {
        statement.bindLong(MergeTable.columns.proxyId.index, object.getTotal());
        statement.bindLong(MergeTable.columns.productId.index, object.getCorrect());
        statement.bindLong(MergeTable.columns.objectId.index, object.getWrong());
        statement.bindLong(MergeTable.columns.type.index, object.getSkipped());
    }
}
