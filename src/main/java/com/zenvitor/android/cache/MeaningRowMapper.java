/*
 * Turns one cursor row into a VocabEntry, mirroring the columns that MeaningBinder writes.
 */
package com.zenvitor.android.cache;

import android.database.Cursor;

import com.zenvitor.android.database.DatabasePath;
import com.zenvitor.android.database.tables.CursorReader;
import com.zenvitor.android.lessons.Vocab;
import com.zenvitor.android.lessons.VocabEntry;

class MeaningRowMapper implements CursorReader<Vocab> {
    /**
     * Column indexes come from this table. That lets one mapper read a vocab-only select, where
     * the table starts at index 0, and the word join, where WordDao passes a view whose indexes
     * start after the word-list columns.
     */
    private final VocabTable table;

    MeaningRowMapper(VocabTable table) {
        this.table = table;
    }

    @Override
    public VocabEntry read(Cursor cursor, DatabasePath path) {
        VocabEntry v = new VocabEntry();
        v.setId(cursor.getInt(table.idColumn.index));
        v.setServerId(cursor.getInt(table.globalId.index));
        v.setStatus(cursor.getInt(table.parentId.index));
        v.setMeaning(cursor.getString(table.meaning.index));
        v.setAudioTag(cursor.getString(table.audioTag.index));
        v.setSortKey(cursor.getInt(table.sortKey.index));
        v.setData(cursor.getString(table.data.index));
        v.setRank(cursor.getInt(table.type.index));
        v.setFlags(cursor.getInt(table.state.index));
        return v;
    }

}
