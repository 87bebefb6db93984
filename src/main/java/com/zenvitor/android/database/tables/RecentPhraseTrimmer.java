/*
 * RowBinder whose single DELETE statement runs once per phrase book id and removes that book's
 * oldest recent rows beyond a limit.
 */
package com.zenvitor.android.database.tables;

import android.database.sqlite.SQLiteStatement;

import com.zenvitor.android.database.RowBinder;
import com.zenvitor.android.database.tables.schemas.PhrasebookSchema;

public class RecentPhraseTrimmer extends RowBinder<Integer> {
    private final PhrasebookSchema table;
    private final int limit;

    public RecentPhraseTrimmer(PhrasebookSchema table, int limit) {
        this.table = table;
        this.limit = limit;
    }

    @Override
    public String getSql() {
        // With limit 2 and ids 1 to 5 in one book, the subquery's OFFSET 2 yields id 3, so ids 1
        // and 2 are deleted and 3, 4 and 5 remain. A book with 2 rows or fewer makes the subquery
        // NULL, the comparison is never true, and nothing is deleted.
        String template = "DELETE FROM %s WHERE %s < (SELECT DISTINCT %s FROM %s WHERE %s ORDER BY %s DESC LIMIT 1 OFFSET ?) AND %s";
        return String.format(template, table.getTableName(), table.idColumn, table.idColumn, table.getTableName(), table.phrasebook.getEqualsClause(), table.idColumn, table.phrasebook.getEqualsClause());
    }

    @Override
    public void bind(Integer e, SQLiteStatement stmt) {
        // Matches the placeholders in order: book id for the subquery, limit for OFFSET, then the
        // book id again for the outer clause.
        stmt.bindLong(1, e);
        stmt.bindLong(2, limit);
        stmt.bindLong(3, e);
    }
}
