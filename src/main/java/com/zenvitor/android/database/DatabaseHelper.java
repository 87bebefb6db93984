/*
 * Base SQLiteOpenHelper for every app database, opened under the name in its DatabasePath and
 * reporting corruption through CorruptionHandler. Subclasses fill onCreate, usually by running a
 * raw SQL script through executeScript, and list migrations in getMigrations, which onUpgrade
 * applies from the old version onward. getDatabase always returns the writable database, and
 * isValid and delete close the helper.
 */
package com.zenvitor.android.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zenvitor.android.db.migrations.DbMigration;
import com.zenvitor.android.help_classes.AppLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class DatabaseHelper extends SQLiteOpenHelper implements DatabaseConnection {

	private final DatabasePath config;
	/**
	 * The context is used to read raw resources and to delete the file; when built by
	 * DatabaseFactory it is a DatabaseContext.
	 */
	private Context context;

	public DatabaseHelper(Context context, DatabasePath config, int version) {
		// Only the config's name reaches SQLiteOpenHelper, which asks the context for the file
		// location, so a DatabaseContext decides the directory.
		super(context, config.getName(), null, version, new CorruptionHandler());
		this.config = config;
		this.context = context;
	}

	@Override
	public SQLiteDatabase getDatabase() {
		// Opens on first use, running onCreate or onUpgrade as the stored version requires; later
		// calls return the same open instance.
		return this.getWritableDatabase();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	// Runs a raw resource script, one SQL statement per line
	protected synchronized void executeScript(SQLiteDatabase db, int scriptResId) {
		BufferedReader in = null;
		try {
			in = new BufferedReader(new InputStreamReader(context.getResources().openRawResource(scriptResId)));
			String line;
			// Each line runs as a whole statement, so a statement split over several lines fails.
			while ((line = in.readLine()) != null) {
				db.execSQL(line);
			}
		} catch (Exception e1) {
			// The first failing line stops the script; earlier lines stay applied and the error is
			// only logged.
			AppLog.log(e1);
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					// Ignore
				}
			}
		}
	}

	@Override
	public DatabasePath getConfig() {
		return config;
	}

	protected List<DbMigration> getMigrations() {
		// A fresh mutable list, so subclasses may add to the result of super.getMigrations().
		return new ArrayList<>();
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		List<DbMigration> migrations = getMigrations();
		// Apply every migration after the old version
		int migrationLength = oldVersion - 1;
		// Starts at index oldVersion - 1 and runs to the list's end; newVersion is not read. E.g.
		// with two migrations, an upgrade from version 1 runs indexes 0 and 1, and one from
		// version 2 runs index 1.
		for (int i = migrationLength; i < migrations.size(); i++) {
			DbMigration action = migrations.get(i);
			action.apply(db);
		}
	}

	/**
	 * True when the database opens and passes SQLite's integrity check. The helper is closed
	 * afterwards; a later getDatabase call reopens it.
	 */
	public boolean isValid() {
		try {
			return getDatabase().isDatabaseIntegrityOk();
		} catch (Exception e) {
			AppLog.log(e);
			return false;
		} finally {
			close();
		}
	}

	public boolean delete() {
		// Closes first so no open handle remains on the file being deleted.
		close();
		// getDatabaseName is the config name; a DatabaseContext resolves it inside its segment
		// directories.
		return context.deleteDatabase(getDatabaseName());
	}

}
