/*
 * Folds consecutive cursor rows into one entity: a row that starts a new entity is read by the
 * entity reader and kept, and each row's non-null value is handed to the kept entity's accept.
 * Subclasses decide when the kept entity no longer matches the current row.
 */
package com.zenvitor.android.database.tables;

import android.database.Cursor;

import com.zenvitor.android.database.DatabasePath;
import com.zenvitor.android.model.ValueSink;

public abstract class CachingCursorReader<T extends ValueSink<V>, V> implements CursorReader {
    private CursorReader<T> entityReader;
    private CursorReader<V> valueReader;
    private T cached;

    public CachingCursorReader(CursorReader<T> entityReader, CursorReader<V> valueReader) {
        this.entityReader = entityReader;
        this.valueReader = valueReader;
    }

    public T readCached(Cursor row, DatabasePath columns) {
        T result = null;

        if (cached == null || isCacheStale(cached, row)) {
            result = entityReader.read(row, columns);
            cached = result;
        }

        V value = valueReader.read(row, columns);

        if (value != null)
            cached.accept(value);

        // Non-null only for a row that started a new entity; a row merged into the entity kept
        // from an earlier row yields null.
        return result;
    }

    protected abstract boolean isCacheStale(T sink, Cursor row);

    @Override
    public Object read(Cursor row, DatabasePath columns) {
        return readCached(row, columns);
    }
}
