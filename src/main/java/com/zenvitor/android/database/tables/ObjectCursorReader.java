/*
 * Builds a SearchEntry from a TWeb row at the column positions in WebDao.webTable: id from _id,
 * order from state, title from type, subtitle from data and time from date. The path argument is
 * not read.
 */
package com.zenvitor.android.database.tables;

import android.database.Cursor;

import com.zenvitor.android.database.DatabasePath;
import com.zenvitor.android.search.SearchEntry;

class ObjectCursorReader implements CursorReader<SearchEntry>{

	public SearchEntry readEntry(Cursor cursor, DatabasePath path){
		SearchEntry entry = new SearchEntry();
		entry.setEntryId(cursor.getInt(WebDao.webTable.idColumn.index));
		entry.setOrder(cursor.getInt(WebDao.webTable.stateColumn.index));
		entry.setTitle(cursor.getString(WebDao.webTable.typeColumn.index));
		entry.setSubtitle(cursor.getString(WebDao.webTable.dataColumn.index));
		entry.setTime(cursor.getLong(WebDao.webTable.dateColumn.index));
		return entry;
	}
	
	@Override
	public SearchEntry read(Cursor row, DatabasePath columns) {
		return readEntry(row, columns);
	}
}
