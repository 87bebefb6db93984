/*
 * DAO for TRecentPhrases, which keeps recent phrase references per phrase book. findRecent returns
 * the newest rows first, ordered by descending id. replaceAll first runs RecentPhraseTrimmer once
 * for each phrase book id in the map and then writes all the new references with
 * RecentPhraseWriter, both on the DAO's own connection.
 */
package com.zenvitor.android.database.tables;

import android.database.sqlite.SQLiteDatabase;

import com.zenvitor.android.db.errors.DbException;
import com.zenvitor.android.database.tables.schemas.PhrasebookSchema;
import com.zenvitor.android.phrases.PhraseItem;
import com.zenvitor.android.phrases.PhraseRef;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RecentPhraseDao extends AbstractRecentDao {
    static final PhrasebookSchema table = PhrasebookSchema.create("TRecentPhrases", "rph");

    @Override
    protected TableDefinition getTable() {
        return table;
    }

    public List<PhraseRef> findRecent(int phraseBookId, int limit) {
        String template = "SELECT DISTINCT %s FROM %s WHERE %s ORDER BY %s DESC LIMIT ?";
        // Arguments bind in order, the phrase book id to the equality clause and then the limit;
        // for example findRecent(3, 20) passes {"3","20"} and returns at most 20 rows.
        String query = String.format(template, table, table.getTableName(), table.phrasebook.getEqualsClause(), table.idColumn);
        return queryList(query, toStringArray(new int[]{phraseBookId, limit}), getDatabaseConnection(), new RecentPhraseMapper());
    }

    public void insertAll(List<PhraseRef> values, SQLiteDatabase database) throws DbException {
        writeAll(values, new RecentPhraseWriter<PhraseRef>(), database);
    }

    public void replaceAll(Map<Integer, List<PhraseItem>> phrases, int maxItems) throws DbException {
        // Every map key is listed, even one whose phrase list is empty, so that book is trimmed as
        // well.
        List<PhraseRef> all = new ArrayList<>();
        List<Integer> phraseBookIds = new ArrayList<>();
        for (Map.Entry<Integer, List<PhraseItem>> entry : phrases.entrySet()) {
            phraseBookIds.add(entry.getKey());
            for (PhraseItem item : entry.getValue()) {
                all.add(new PhraseRef(item));
            }
        }
        // Trimming comes first and looks only at rows already stored, so the references inserted
        // next are added on top of what the trimmer leaves.
        writeAll(phraseBookIds, new RecentPhraseTrimmer(table, maxItems), getDatabaseConnection());
        writeAll(all, new RecentPhraseWriter<>(), getDatabaseConnection());
    }
}
