/*
 * Data access for favorites: entries are inserted through FavoritesBinder, looked up through
 * FavoritesCursorMapper and deleted through DeleteByColumnBinder. Each of these runs on the
 * connection for getDefaultIndex(). The static favoritesTable is shared with the binder and the
 * mapper, which take their column positions from it.
 */
package com.zenvitor.android.database.tables;

import java.util.Collection;
import java.util.List;

import com.zenvitor.android.database.DatabaseConnection;
import com.zenvitor.android.db.errors.DbException;
import com.zenvitor.android.history.PhraseHistoryEntry;

public class FavoritesDao extends AbstractRecentDao {

    public static final PhrasebookTable favoritesTable = PhrasebookTable.create("TFavorites");

    private static final FavoritesCursorMapper mapper = new FavoritesCursorMapper();

    /**
     * Filters on the phrasebook column; the table object itself is formatted into the select list.
     */
    private static final String selectByPhraseSql = String.format("SELECT %s FROM %s WHERE %s=?",
            favoritesTable,
            favoritesTable.getTableName(),
            favoritesTable.phrasebookColumn);

    @Override
    protected TableDefinition getTable() {
        return favoritesTable;
    }

    private DatabaseConnection defaultConnection() {
        return getConnection(getDefaultIndex());
    }

    public void insertAll(List<PhraseHistoryEntry> items) throws DbException {
        FavoritesBinder binder = new FavoritesBinder();
        writeAll((Iterable<PhraseHistoryEntry>) items, binder, getDefaultIndex());
    }

    public List<PhraseHistoryEntry> findByPhrase(int phraseId) {
        // The phraseId is matched against the phrasebook column, as selectByPhraseSql builds it.
        return queryList(
                selectByPhraseSql,
                toStringArray(new int[]{phraseId}),
                defaultConnection(),
                mapper);
    }

    public void removeAll(Collection<Integer> identities) throws DbException {
        // One delete per identity, each matching the phrasebook column rather than _id.
        DeleteByColumnBinder binder = new DeleteByColumnBinder(favoritesTable.getTableName(), favoritesTable.phrasebookColumn);
        writeAll(identities, binder, getDefaultIndex());
    }
}
