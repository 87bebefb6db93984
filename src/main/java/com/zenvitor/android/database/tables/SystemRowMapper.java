/*
 * Cursor reader that turns a TSystem row into a ContentItem by reading it with
 * SystemDao.readSystemRecord and passing the CategorizedItem to a ContentBuilder.
 */
package com.zenvitor.android.database.tables;

import android.database.Cursor;

import com.zenvitor.android.database.DatabasePath;
import com.zenvitor.android.model.ContentItem;
import com.zenvitor.android.model.builder.ContentBuilder;

class SystemRowMapper implements CursorReader {
    /**
     * One builder per mapper instance, reused for every row this mapper reads.
     */
    private final ContentBuilder converter = new ContentBuilder();

    @Override
    public Object read(Cursor cursor, DatabasePath path) {
        return readSystemEntry(cursor, path);
    }

    public ContentItem readSystemEntry(Cursor cursor, DatabasePath path) {
        return converter.build(SystemDao.readSystemRecord(cursor, path));
    }
}
