/*
 * Treats the kept entity as stale when its id differs from the int in the given cursor column,
 * which defaults to position 0, where a table's _id is listed first.
 */
package com.zenvitor.android.database.tables;

import android.database.Cursor;

import com.zenvitor.android.model.ValueSink;

public class IdChangeDetector<T extends ValueSink<V>, V> extends CachingCursorReader<T, V> {
    private int columnIndex;

    public IdChangeDetector(CursorReader<T> entityReader, CursorReader<V> valueReader) {
        this(entityReader, valueReader, 0);
    }

    public IdChangeDetector(CursorReader<T> entityReader, CursorReader<V> valueReader, int columnIndex) {
        super(entityReader, valueReader);
        this.columnIndex = columnIndex;
    }

    @Override
    protected boolean isCacheStale(T sink, Cursor row) {
        return sink.getId() != row.getInt(columnIndex);
    }
}
