/*
 * Binds one record to a compiled insert and reports whether to run it; DatabaseExecutor.insertIf
 * skips each record whose bind returns false.
 */
package com.zenvitor.android.database;

import android.database.sqlite.SQLiteStatement;

public abstract class ConditionalRowBinder<T>  {
	public abstract boolean bind(T record, SQLiteStatement statement);
	
	public abstract String getSql();
	
	public void setId(T record, int id) { }
}
