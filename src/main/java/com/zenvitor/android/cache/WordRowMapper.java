/*
 * Builds a Lesson from one cursor row using the word-list column indexes, which start at 0.
 */
package com.zenvitor.android.cache;

import android.database.Cursor;

import com.zenvitor.android.database.DatabasePath;
import com.zenvitor.android.database.tables.CursorReader;
import com.zenvitor.android.lessons.Lesson;
import com.zenvitor.android.lessons.LessonView;

class WordRowMapper implements CursorReader<LessonView> {

    @Override
    public Lesson read(Cursor cursor, DatabasePath path) {
        Lesson l = new Lesson();
        // Because these indexes are unshifted, the mapper works for selectByRefSql and for the
        // word join, where the list columns come first in the select. Type and state fill extra
        // flags and flags, just as WordBinder wrote them.
        l.setId(cursor.getInt(WordDao.listTable.idColumn.index));
        l.setServerId(cursor.getInt(WordDao.listTable.globalId.index));
        l.setReferenceName(cursor.getString(WordDao.listTable.refName.index));
        l.setSortKey(cursor.getInt(WordDao.listTable.sortKey.index));
        l.setData(cursor.getString(WordDao.listTable.data.index));
        l.setExtraFlags(cursor.getInt(WordDao.listTable.type.index));
        l.setFlags(cursor.getInt(WordDao.listTable.state.index));
        l.setVersion(cursor.getInt(WordDao.listTable.version.index));
        return l;
    }

}
