/*
 * Deletes TWeb rows whose type column equals a filter's label, the same key findByKey looks up,
 * binding the label to the single placeholder.
 */
package com.zenvitor.android.database.tables;

import android.database.sqlite.SQLiteStatement;

import com.zenvitor.android.database.RowBinder;
import com.zenvitor.android.search.SearchFilter;

public class ObjectDeleteBinder extends RowBinder<SearchFilter>{
	protected ObjectDeleteBinder(){}
	
	@Override
	public String getSql(){
		return String.format("DELETE FROM %s WHERE %s=?", WebDao.webTable.getTableName(), WebDao.webTable.typeColumn);
	}
	
	@Override
	public void bind(SearchFilter item, SQLiteStatement statement){
		statement.bindString(1, item.getLabel());
	}
}
