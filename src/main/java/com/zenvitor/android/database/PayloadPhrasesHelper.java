/*
 * Builds the payload phrases database from its raw script. During creation it also copies phrases
 * held by RecentPhrasesStore into the new tables and then drops that store's table. On upgrade,
 * the base loop runs RecentPhrasesMigration at index 0.
 */
package com.zenvitor.android.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.zenvitor.android.R;
import com.zenvitor.android.db.migrations.DbMigration;
import com.zenvitor.android.db.migrations.RecentPhrasesMigration;
import com.zenvitor.android.database.tables.RecentPhraseDao;
import com.zenvitor.android.cache.RecentPhrasesStore;
import com.zenvitor.android.help_classes.AppLog;
import com.zenvitor.android.phrases.PhraseRef;

import java.util.ArrayList;
import java.util.List;

public class PayloadPhrasesHelper extends DatabaseHelper {
	public PayloadPhrasesHelper(Context context, DatabasePath config, int version) {
		super(context, config, version);
	}
	
	@Override
	protected List<DbMigration> getMigrations() {
		List<DbMigration> migrations = new ArrayList<>();
		migrations.add(new RecentPhrasesMigration());
		return migrations;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		try {
			executeScript(db, R.raw.payload_phrases);

			// Move previously stored phrases into the new database
			RecentPhrasesStore recentPhrasesStore = new RecentPhrasesStore();
			// The copy runs only when isCached reports true; otherwise the new database starts
			// with only the script's contents.
			if (recentPhrasesStore.isCached()) {
				List<PhraseRef> phraseRefs = recentPhrasesStore.getAllPhrases();
				// Writes through the db handed to onCreate, because calling getDatabase while this
				// helper is still opening would be a recursive open.
				new RecentPhraseDao().insertAll(phraseRefs, db);
				// Runs only after insertAll returns, so if the insert throws the old table is
				// kept.
				recentPhrasesStore.dropTable();
			}
		} catch (Exception e) {
			// Logged only, so creation still completes even if the phrases were not moved.
			AppLog.log(e);
		}
	}
}
