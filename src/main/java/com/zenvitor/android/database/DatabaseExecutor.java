/*
 * Runs SQL against a DatabaseConnection or SQLiteDatabase and wraps every failure in DbException.
 * Batch insert, conditional insert and update each compile the binder's SQL once, then bind and
 * run it per record inside one transaction. Each execution result goes back through setId. The
 * transaction is marked successful only after the loop ends. Any exception ends it unmarked, so
 * SQLite rolls back the whole batch, and the statement is closed either way.
 */
package com.zenvitor.android.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.zenvitor.android.db.errors.DbException;

import java.util.Collection;

public class DatabaseExecutor {

	public Cursor query(String sql, String[] args, DatabaseConnection connection) throws DbException {
		try {
			// The returned Cursor belongs to the caller, who must close it.
			return connection.getDatabase().rawQuery(sql, args);
		} catch (Exception e) {
			throw new DbException(e);
		}
	}

	public <T> void insert(Iterable<T> records, RowBinder<T> binder, SQLiteDatabase db) throws DbException {
		// Begins before compiling, so the endTransaction in finally always has a matching begin,
		// even when compileStatement throws.
		db.beginTransaction();
		SQLiteStatement statement = null;
		try {
			statement = db.compileStatement(binder.getSql());
			// A null statement skips the loop and leaves the transaction unmarked.
			if (statement != null) {
				for (T record : records) {
					// Bindings persist across executions, so bind must set every parameter or the
					// previous record's value is reused.
					binder.bind(record, statement);
					// executeInsert returns the new rowid, or -1 when the row was not inserted;
					// narrowing the long to int wraps rowids above Integer.MAX_VALUE.
					int id = (int) statement.executeInsert();
					// Lets the binder store the generated rowid on the record; the default
					// RowBinder.setId ignores it.
					binder.setId(record, id);
				}
				db.setTransactionSuccessful();
			}
		} catch (Exception e) {
			throw new DbException(e);
		} finally {
			if (statement != null) {
				statement.close();
			}
			// Commits only if setTransactionSuccessful was reached; otherwise every row inserted
			// in this call is rolled back.
			db.endTransaction();
		}
	}
	
	/**
	 * Overload that takes the writable database from the connection.
	 */
	public <T> void insert(Iterable<T> records, RowBinder<T> binder, DatabaseConnection connection) throws DbException {
		insert(records, binder, connection.getDatabase());
	}

	public <T> void insertIf(Iterable<T> records, ConditionalRowBinder<T> binder, DatabaseConnection connection) throws DbException {
		SQLiteDatabase db = connection.getDatabase();
		db.beginTransaction();
		SQLiteStatement statement = null;
		try {
			statement = db.compileStatement(binder.getSql());
			if (statement != null) {
				for (T record : records) {
					// A false return skips execution and setId for that record; parameters bind
					// already set stay bound for the next record.
					if (binder.bind(record, statement)) {
						int id = (int) statement.executeInsert();
						binder.setId(record, id);
					}
				}
				db.setTransactionSuccessful();
			}
		} catch (Exception e) {
			throw new DbException(e);
		} finally {
			if (statement != null) {
				statement.close();
			}
			db.endTransaction();
		}
	}

	/**
	 * execSQL runs one statement with no result rows; reads go through query.
	 */
	public void execute(String sql, DatabaseConnection connection) throws DbException {
		try {
			connection.getDatabase().execSQL(sql);
		} catch (Exception e) {
			throw new DbException(e);
		}
	}
	
	public <T> void update(Collection<T> records, RowBinder<T> binder, DatabaseConnection connection) throws DbException {
		SQLiteDatabase db = connection.getDatabase();
		db.beginTransaction();
		SQLiteStatement statement = null;
		try {
			statement = db.compileStatement(binder.getSql());
			if (statement != null) {
				for (T v : records) {
					binder.bind(v, statement);
					// executeUpdateDelete returns the number of rows changed, so setId receives a
					// count, e.g. 1 when one row matched.
					int id = statement.executeUpdateDelete();
					binder.setId(v, id);
				}
				db.setTransactionSuccessful();
			}
		} catch (Exception e) {
			throw new DbException(e);
		} finally {
			if (statement != null) {
				statement.close();
			}
			db.endTransaction();
		}
	}

	public void executeWithArgs(String sql, String[] args, DatabaseConnection connection) throws DbException {
		try {
			// Arguments are bound to the ? placeholders in order.
			connection.getDatabase().execSQL(sql, args);
		} catch (Exception e) {
			throw new DbException(e);
		}
	}
}
