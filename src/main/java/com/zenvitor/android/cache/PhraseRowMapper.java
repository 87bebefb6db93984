package com.zenvitor.android.cache;

import android.database.Cursor;

import com.zenvitor.android.database.DatabasePath;
import com.zenvitor.android.database.tables.CursorReader;
import com.zenvitor.android.database.tables.schemas.PhrasebookSchema;
import com.zenvitor.android.phrases.PhraseRef;

/**
 * Maps one row of RecentPhrasesStore.recentTable to a PhraseRef. Columns are read at that
 * schema's indexes, so the cursor must select them in that layout.
 */
class PhraseRowMapper implements CursorReader<PhraseRef> {

	@Override
	public PhraseRef read(Cursor cursor, DatabasePath path) {
		PhrasebookSchema table = RecentPhrasesStore.recentTable;
		PhraseRef row = new PhraseRef();
		row.setId(cursor.getInt(table.idColumn.index));
		row.setPhraseBookId(cursor.getInt(table.phrasebook.index));
		row.setCategoryId(cursor.getInt(table.category.index));
		row.setPhraseId(cursor.getInt(table.phrase.index));
		return row;
	}

}
