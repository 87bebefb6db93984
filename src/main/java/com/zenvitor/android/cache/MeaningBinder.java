/*
 * Binds a Vocab's fields to the vocab table's insert statement for WordDao.insertMeanings. It
 * writes each new row id back onto the item through setId, and MeaningRowMapper reads the same
 * columns back into the same setters.
 */
package com.zenvitor.android.cache;

import android.database.sqlite.SQLiteStatement;

import com.zenvitor.android.database.RowBinder;
import com.zenvitor.android.lessons.Vocab;

class MeaningBinder<T extends Vocab> extends RowBinder<T> {
    @Override
    public String getSql() {
        return WordDao.vocabTable.getInsertSql();
    }

    @Override
    public void setId(T item, int id) {
        item.setId(id);
    }

    @Override
    public void bind(T item, SQLiteStatement statement) {
        WordDao.vocabTable.globalId.bindInt(statement, item.getServerId());
        // The status value fills parent_id; WordDao.persistWords sets it to the owning word's row
        // id just before inserting.
        WordDao.vocabTable.parentId.bindInt(statement, item.getStatus());
        WordDao.vocabTable.meaning.bindString(statement, item.getMeaning());
        WordDao.vocabTable.audioTag.bindString(statement, item.getAudioTag());
        WordDao.vocabTable.sortKey.bindInt(statement, item.getSortKey());
        WordDao.vocabTable.data.bindString(statement, item.getData());
        WordDao.vocabTable.type.bindInt(statement, item.getRank());
        WordDao.vocabTable.state.bindInt(statement, item.getFlags());
    }

}
