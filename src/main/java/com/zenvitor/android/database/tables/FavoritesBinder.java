/*
 * Binds a PhraseHistoryEntry into the favorites table's insert-or-ignore statement, taking both
 * the SQL and the parameter positions from FavoritesDao.favoritesTable.
 */
package com.zenvitor.android.database.tables;

import android.database.sqlite.SQLiteStatement;

import com.zenvitor.android.database.RowBinder;
import com.zenvitor.android.history.PhraseHistoryEntry;

class FavoritesBinder extends RowBinder<PhraseHistoryEntry> {
    @Override
    public String getSql() {
        return FavoritesDao.favoritesTable.getInsertOrIgnoreSql();
    }

    @Override
    public void setId(PhraseHistoryEntry item, int sortKey) {
        item.setId(sortKey);
    }

    @Override
    public void bind(PhraseHistoryEntry item, SQLiteStatement stmt) {
        // Each column's index doubles as its parameter position, so the insert SQL must list
        // columns in index order; the id column is not bound.
        stmt.bindLong(FavoritesDao.favoritesTable.phrasebookColumn.index, item.getPhraseBookId());
        stmt.bindLong(FavoritesDao.favoritesTable.phraseColumn.index, item.getPhraseId());
        stmt.bindLong(FavoritesDao.favoritesTable.categoryColumn.index, item.getCategoryId());
        // The entry's level is stored in use_count.
        stmt.bindLong(FavoritesDao.favoritesTable.useCountColumn.index, item.getLevel());
        stmt.bindString(FavoritesDao.favoritesTable.dataColumn.index, item.getComment());
        stmt.bindString(FavoritesDao.favoritesTable.dateColumn.index, item.getDate());
    }
}
