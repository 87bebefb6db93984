/*
 * Turns one favorites row into a PhraseHistoryEntry, reading each column at the index defined in
 * FavoritesDao.favoritesTable, so the query must select columns in that order.
 */
package com.zenvitor.android.database.tables;

import android.database.Cursor;

import com.zenvitor.android.database.DatabasePath;
import com.zenvitor.android.history.PhraseHistoryEntry;

class FavoritesCursorMapper implements CursorReader {
    public PhraseHistoryEntry toItem(Cursor cursor, DatabasePath dbPath) {
        PhraseHistoryEntry favorite = new PhraseHistoryEntry();
        // The use_count column is not read into the entry; dbPath is unused.
        favorite.setId(cursor.getInt(FavoritesDao.favoritesTable.idColumn.index));
        favorite.setPhraseBookId(cursor.getInt(FavoritesDao.favoritesTable.phrasebookColumn.index));
        favorite.setPhraseId(cursor.getInt(FavoritesDao.favoritesTable.phraseColumn.index));
        favorite.setCategoryId(cursor.getInt(FavoritesDao.favoritesTable.categoryColumn.index));
        favorite.setDate(cursor.getString(FavoritesDao.favoritesTable.dateColumn.index));
        favorite.setComment(cursor.getString(FavoritesDao.favoritesTable.dataColumn.index));
        return favorite;
    }

    @Override
    public Object read(Cursor cursor, DatabasePath dbPath) {
        return toItem(cursor, dbPath);
    }
}
