/*
 * Writes a SearchEntry into TWeb with INSERT OR REPLACE over state, type, data and date, leaving
 * _id out of the column list.
 */
package com.zenvitor.android.database.tables;

import android.database.sqlite.SQLiteStatement;

import com.zenvitor.android.database.RowBinder;
import com.zenvitor.android.search.SearchEntry;

class ReplaceBinder extends RowBinder<SearchEntry>{
	
	@Override
	public String getSql(){
		return String.format("INSERT OR REPLACE INTO %s (%s,%s,%s,%s) VALUES (?,?,?,?)", 
				WebDao.webTable.getTableName(), WebDao.webTable.stateColumn, WebDao.webTable.typeColumn,
				WebDao.webTable.dataColumn, WebDao.webTable.dateColumn);
	}
	
	@Override
	public void bind(SearchEntry item, SQLiteStatement statement){
		// Placeholder numbers follow the listed column order, not column indices, so data binds at
		// 3 although its index is 4.
		statement.bindLong(1, item.getOrder());
		statement.bindString(2, item.getTitle());
		statement.bindString(3, item.getSubtitle());
		statement.bindLong(4, item.getTime()); 
	}
}
