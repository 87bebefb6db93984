/*
 * Maps a merge table row to a Counters object by copying the id column and the four data columns
 * into its fields by index.
 */
package com.zenvitor.android.storage.messages.tables;

import android.database.Cursor;

import com.zenvitor.android.items.Counters;
import com.zenvitor.android.database.DatabasePath;
import com.zenvitor.android.database.tables.CursorReader;

class MergeCursorMapper implements CursorReader {

    /**
     * Fields do not follow column names: the id goes to cursor, proxy_id to total, product_id to
     * correct, object_id to wrong and type to skipped. MergeInsertAdapter writes them back in the
     * same pairing.
     */
    public Counters readMergeRecord(Cursor cursor, DatabasePath path) {
        Counters counters = new Counters();
        counters.cursor = cursor.getInt(MergeTable.columns.idColumn.index);
        counters.total = cursor.getInt(MergeTable.columns.proxyId.index);
        counters.correct = cursor.getInt(MergeTable.columns.productId.index);
        counters.wrong = cursor.getInt(MergeTable.columns.objectId.index);
        counters.skipped = cursor.getInt(MergeTable.columns.type.index);
        return counters;
    }

    @Override
    public Object read(Cursor cursor, DatabasePath path) {
        return readMergeRecord(cursor, path);
    }
}
