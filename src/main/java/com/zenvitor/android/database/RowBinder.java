/*
 * Binds one record's values to a compiled statement whose SQL it supplies; DatabaseExecutor runs
 * it once per record and passes each result to setId, which ignores it by default.
 */
package com.zenvitor.android.database;

import android.database.sqlite.SQLiteStatement;

public abstract class RowBinder<T> {
	public abstract void bind(T record, SQLiteStatement statement);
	
	public abstract String getSql();
	
	public void setId(T record, int id) { }
}
