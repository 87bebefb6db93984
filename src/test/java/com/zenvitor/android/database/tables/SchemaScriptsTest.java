/*
 * Builds in-memory SQLite databases from the app's raw schema scripts and checks that the table
 * definition classes generate SQL that runs against them. create feeds each script line to
 * execSQL. check drives a definition's insert, update and column list with numbered values and
 * compares what comes back. The remaining tests cover column indexes shifted for a join, and the
 * duplicate rules of the phrases script.
 */
package com.zenvitor.android.database.tables;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.zenvitor.android.R;
import com.zenvitor.android.database.tables.schemas.CommandSchema;
import com.zenvitor.android.database.tables.schemas.NotificationSchema;
import com.zenvitor.android.database.tables.schemas.PhrasebookSchema;
import com.zenvitor.android.database.tables.schemas.ProductSchema;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Each database is created from its raw script the way DatabaseHelper.executeScript runs it (one
 * statement per line), and every table definition's generated SQL must run against it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SchemaScriptsTest {

    private static SQLiteDatabase create(int script) throws Exception {
        // SQLiteDatabase.create(null) opens a fresh in-memory database, so each call starts from
        // an empty schema and leaves nothing on disk.
        SQLiteDatabase db = SQLiteDatabase.create(null);
        BufferedReader in = new BufferedReader(new InputStreamReader(
                RuntimeEnvironment.getApplication().getResources().openRawResource(script)));
        String line;
        // Every line is run as one whole statement, so a statement split over several lines would
        // be run in pieces.
        while ((line = in.readLine()) != null)
            db.execSQL(line);
        in.close();
        return db;
    }

    /**
     * Inserts one row through the generated insert statement, updates it through the generated
     * update statement and reads it back through the column list, with every column in its
     * index position.
     */
    private static void check(SQLiteDatabase db, TableDefinition table) {
        // The insert is bound with getColumnCount()-1 parameters, one per column after index 0,
        // each set to its own number. executeInsert returns the new row id, which must be
        // positive.
        SQLiteStatement insert = db.compileStatement(table.getInsertSql());
        for (int i = 1; i < table.getColumnCount(); i++)
            insert.bindLong(i, i);
        long id = insert.executeInsert();
        assertTrue(table.getTableName(), id > 0);

        SQLiteStatement update = db.compileStatement(table.getUpdateSql());
        // Each value is ten times its index, so column 3 gets 30. The row id then fills the last
        // parameter. For a table with 5 columns, parameters 1 to 4 carry values, parameter 5
        // carries the id, and exactly one row must change.
        for (int i = 1; i < table.getColumnCount(); i++)
            update.bindLong(i, i * 10);
        update.bindLong(table.getColumnCount(), id);
        assertEquals(table.getTableName(), 1, update.executeUpdateDelete());

        // Reading through getColumnList must give exactly getColumnCount columns, and column i
        // must hold i*10. This shows that the list's order matches each column's index and that
        // the update reached every column.
        Cursor c = db.rawQuery(String.format("SELECT %s FROM %s WHERE _id=?", table.getColumnList(), table.getTableName()),
                new String[]{String.valueOf(id)});
        assertTrue(c.moveToFirst());
        assertEquals(table.getColumnCount(), c.getColumnCount());
        for (int i = 1; i < table.getColumnCount(); i++)
            assertEquals(table.getTableName() + " column " + i, i * 10, c.getInt(i));
        c.close();
        // Definitions with an alias are also read by their column names from getJoinedName, so the
        // alias-qualified names must resolve against the script's table.
        if (table.getAlias() != null)
            db.rawQuery(String.format("SELECT %s FROM %s", table.getColumnNames(), table.getJoinedName()), null).close();
    }

    @Test
    public void everyTableMatchesItsScript() throws Exception {
        // Each database is checked against the definitions whose tables its script creates.
        // PhrasebookSchema is checked here and again against the phrases database.
        SQLiteDatabase local = create(R.raw.localdb);
        check(local, UserTable.create("TUser", "tu"));
        check(local, ChatSchema.create("TChatRoom", "tch"));
        check(local, ChatUserSchema.create("TChatRoomTUser", "tcu"));
        check(local, MessageColumns.create("TMessage", "tm"));
        check(local, CommandSchema.create("TCommands", "tcmd"));
        check(local, PhrasebookSchema.create("TRecentPhrases", "rph"));
        check(local, MessageLinkTable.create("TMessageLink", "tl", 0));

        SQLiteDatabase master = create(R.raw.master);
        check(master, ProductSchema.create("TProducts", "tprod"));
        check(master, ProxyFolderTableDef.create("TProxyFolder"));
        check(master, ProxyGameTableDef.create("TProxyGame"));
        check(master, ObjectTable.create("TProxyOverrider"));
        check(master, ProxyPresetTable.create("TProxyPreset"));
        check(master, ProgressColumns.create("TProgress"));

        check(create(R.raw.cache), WebTableDefinition.create("TWeb"));
        check(create(R.raw.last_searches), LastSearchesTable.create("TLastSearches", "tls"));
        check(create(R.raw.pieces), NotificationSchema.create("TPieces", "tp"));

        SQLiteDatabase phrases = create(R.raw.payload_phrases);
        check(phrases, PhrasebookSchema.create("TRecentPhrases", "rph"));
        check(phrases, PhrasebookTable.create("TFavorites"));

        // Tables with no definition class here are only probed with a fixed column list, which
        // fails if the script lacks any of the named columns.
        create(R.raw.downloads).rawQuery("SELECT _id, state, product, scheme, file_token, length, position, offset, time_stamp, header FROM TQueue", null).close();
        SQLiteDatabase vocab = create(R.raw.vocab);
        vocab.rawQuery("SELECT _id, global_id, ref_name, sort_key, data, type, state, version FROM TVocabList", null).close();
        vocab.rawQuery("SELECT _id, global_id, parent_id, meaning, audio_tag, sort_key, data, type, state FROM TVocab", null).close();
        master.rawQuery("SELECT _id, proxy_id, product_id, object_id, type FROM TMerge", null).close();
    }

    @Test
    public void joinedTablesReadAtShiftedIndexes() throws Exception {
        SQLiteDatabase local = create(R.raw.localdb);
        // The user table is created with the chat table's column count as an offset, so its
        // columns' index fields point past the chat columns in a combined SELECT.
        ChatSchema rooms = ChatSchema.create("TChatRoom", "tch");
        UserTable users = UserTable.create("TUser", "tu", rooms.getColumnCount());
        local.execSQL("INSERT INTO TChatRoom (chat_id) VALUES ('room')");
        local.execSQL("INSERT INTO TUser (user_id) VALUES ('user')");
        // Selecting both column name lists over both joined names gives a cross join of the two
        // single rows, with the chat columns first.
        Cursor c = local.rawQuery(String.format("SELECT %s,%s FROM %s, %s", rooms.getColumnNames(), users.getColumnNames(),
                rooms.getJoinedName(), users.getJoinedName()), null);
        assertTrue(c.moveToFirst());
        // Reading by each column's index field finds the right value only if the offset matches
        // where the user columns start.
        assertEquals("room", c.getString(rooms.chatId.index));
        assertEquals("user", c.getString(users.userIdColumn.index));
        c.close();
    }

    @Test
    public void favoritesIgnoreRepeatsAndRecentPhrasesAreUnique() throws Exception {
        SQLiteDatabase phrases = create(R.raw.payload_phrases);
        PhrasebookTable favorites = PhrasebookTable.create("TFavorites");
        // The insert-or-ignore statement runs twice with the same values. Only one row remains, so
        // the script's uniqueness rule drops the repeat without an error.
        SQLiteStatement insert = phrases.compileStatement(favorites.getInsertOrIgnoreSql());
        for (int n = 0; n < 2; n++) {
            for (int i = 1; i < favorites.getColumnCount(); i++)
                insert.bindLong(i, i);
            insert.executeInsert();
        }
        Cursor c = phrases.rawQuery("SELECT COUNT(*) FROM TFavorites", null);
        assertTrue(c.moveToFirst());
        assertEquals(1, c.getInt(0));
        c.close();

        PhrasebookSchema recent = PhrasebookSchema.create("TRecentPhrases", "rph");
        phrases.execSQL(String.format("INSERT INTO %s (phrasebook, category, phrase) VALUES (1, 2, 3)", recent.getTableName()));
        // A plain INSERT of the same phrasebook, category and phrase into the recent table must
        // throw SQLException, so that table rejects repeats rather than ignoring them.
        boolean rejected = false;
        try {
            phrases.execSQL(String.format("INSERT INTO %s (phrasebook, category, phrase) VALUES (1, 2, 3)", recent.getTableName()));
        } catch (android.database.SQLException e) {
            rejected = true;
        }
        assertTrue(rejected);
    }
}
