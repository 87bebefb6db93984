/*
 * Reads one row of RecentPhraseDao.table into a PhraseRef, taking its id, phrase book, category
 * and phrase ids from their column indexes; read returns the same ref as Object for the raw
 * CursorReader.
 */
package com.zenvitor.android.database.tables;

import android.database.Cursor;

import com.zenvitor.android.database.DatabasePath;
import com.zenvitor.android.database.tables.schemas.PhrasebookSchema;
import com.zenvitor.android.phrases.PhraseRef;

class RecentPhraseMapper implements CursorReader {
    @Override
    public Object read(Cursor cursor, DatabasePath path) {
        return readPhrase(cursor, path);
    }

    public PhraseRef readPhrase(Cursor cursor, DatabasePath path) {
        // Columns are read by index, so the query that produced the cursor must place each column
        // at that column's number.
        PhrasebookSchema table = RecentPhraseDao.table;
        PhraseRef ref = new PhraseRef();
        ref.setId(cursor.getInt(table.idColumn.index));
        ref.setPhraseBookId(cursor.getInt(table.phrasebook.index));
        ref.setCategoryId(cursor.getInt(table.category.index));
        ref.setPhraseId(cursor.getInt(table.phrase.index));
        return ref;
    }
}
