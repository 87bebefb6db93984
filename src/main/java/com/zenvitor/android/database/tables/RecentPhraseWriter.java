/*
 * RowBinder that writes PhraseRef rows into the recent phrase table with INSERT OR REPLACE on
 * phrase book, category and phrase, storing the generated row id back on the ref.
 */
package com.zenvitor.android.database.tables;

import android.database.sqlite.SQLiteStatement;

import com.zenvitor.android.database.RowBinder;
import com.zenvitor.android.database.tables.schemas.PhrasebookSchema;
import com.zenvitor.android.phrases.PhraseRef;

class RecentPhraseWriter<T extends PhraseRef> extends RowBinder<T> {
    @Override
    public String getSql() {
        PhrasebookSchema table = RecentPhraseDao.table;
        // The id column is not listed, so the database assigns it. If a uniqueness constraint on
        // these columns is hit, REPLACE deletes the old row and the new row receives a new id,
        // which moves it up in the id-ordered recent list.
        String sql = "INSERT OR REPLACE INTO %s (%s,%s,%s) VALUES (?,?,?)";
        return String.format(sql, table.getTableName(), table.phrasebook, table.category, table.phrase);
    }

    @Override
    public void setId(T entry, int rowId) {
        entry.setId(rowId);
    }

    @Override
    public void bind(T entry, SQLiteStatement stmt) {
        // Values are bound through each column's bindInt, taken from the ref's getters.
        RecentPhraseDao.table.phrasebook.bindInt(stmt, entry.getPhraseBookId());
        RecentPhraseDao.table.category.bindInt(stmt, entry.getCategoryId());
        RecentPhraseDao.table.phrase.bindInt(stmt, entry.getPhraseId());
    }
}
