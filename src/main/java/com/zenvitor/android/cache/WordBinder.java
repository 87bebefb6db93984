/*
 * Binds a LessonView's fields to the word-list table's insert statement for WordDao.insertWords.
 * It writes the new row id back with setId, which persistWords relies on when linking meanings to
 * their word.
 */
package com.zenvitor.android.cache;

import android.database.sqlite.SQLiteStatement;

import com.zenvitor.android.database.RowBinder;
import com.zenvitor.android.lessons.LessonView;

class WordBinder<T extends LessonView> extends RowBinder<T> {
    @Override
    public String getSql() {
        return WordDao.listTable.getInsertSql();
    }

    @Override
    public void setId(T item, int id) {
        item.setId(id);
    }

    @Override
    public void bind(T item, SQLiteStatement statement) {
        WordDao.listTable.globalId.bindInt(statement, item.getServerId());
        WordDao.listTable.refName.bindString(statement, item.getReferenceName());
        WordDao.listTable.sortKey.bindInt(statement, item.getSortKey());
        WordDao.listTable.data.bindString(statement, item.getData());
        // Extra flags go to the type column and flags to state; WordRowMapper reads them back the
        // same way.
        WordDao.listTable.type.bindInt(statement, item.getExtraFlags());
        WordDao.listTable.state.bindInt(statement, item.getFlags());
        WordDao.listTable.version.bindInt(statement, item.getVersion());
    }

}
