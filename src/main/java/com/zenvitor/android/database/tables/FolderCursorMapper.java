/*
 * Maps one TFolders row to a CourseItem: FoldersDao.readFolder reads a ScoredItem and
 * FolderBuilder converts it.
 */
package com.zenvitor.android.database.tables;

import android.database.Cursor;

import com.zenvitor.android.database.DatabasePath;
import com.zenvitor.android.model.CourseItem;
import com.zenvitor.android.model.builder.FolderBuilder;

class FolderCursorMapper implements CursorReader {
    private final FolderBuilder mapper = new FolderBuilder();

    public CourseItem toCategory(Cursor cursor, DatabasePath dbPath) {
        // dbPath must be non-null, as readFolder uses its path.
        return mapper.build(FoldersDao.readFolder(cursor, dbPath));
    }

    @Override
    public Object read(Cursor cursor, DatabasePath dbPath) {
        return toCategory(cursor, dbPath);
    }
}
