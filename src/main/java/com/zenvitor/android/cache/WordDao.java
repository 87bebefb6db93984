/*
 * Caches words and their meanings in a local SQLite database and falls back to the server when a
 * word is missing. Words live in a list table, and meanings in a vocab table whose parent_id holds
 * the word's row id. Three prebuilt SQL strings select a word with its meanings, a single meaning,
 * or a bare word. loadWord ties the steps together (findWord, then fetchWordsFromServer, then
 * persistWords), and loadAsync runs it through WordLoadTask.
 */
package com.zenvitor.android.cache;

import android.os.AsyncTask;

import com.zenvitor.android.authorize.Authorizer;
import com.zenvitor.android.chat.Converter;
import com.zenvitor.android.database.DatabaseConnection;
import com.zenvitor.android.database.DatabaseRegistry;
import com.zenvitor.android.database.VocabDatabaseFactory;
import com.zenvitor.android.db.errors.DbException;
import com.zenvitor.android.database.tables.BaseDao;
import com.zenvitor.android.database.tables.IdChangeDetector;
import com.zenvitor.android.database.tables.TableDefinition;
import com.zenvitor.android.help_classes.AppLog;
import com.zenvitor.android.model.Callback;
import com.zenvitor.android.lessons.Lesson;
import com.zenvitor.android.lessons.LessonView;
import com.zenvitor.android.lessons.Vocab;
import com.zenvitor.android.network.request.ReferencesRequest;
import com.zenvitor.android.net.response.LabelsResponse;
import com.zenvitor.android.servers.web.sync.SessionSyncManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class WordDao extends BaseDao {
    static WordListTable listTable = WordListTable.create("TVocabList", "vocLst");
    static VocabTable vocabTable = VocabTable.create("TVocab", "voc");
    /**
     * A second view of the vocab table whose indexes start after the word-list columns. This
     * matches selectWordsSql, where the list columns come first, and adding a list column moves
     * these indexes with it.
     */
    private static VocabTable vocabTableByParent = VocabTable.create("TVocab", "voc", listTable.getColumnCount());

    @Override
    protected TableDefinition getTable() {
        return listTable;
    }

    /**
     * Inner join: a word with no meaning rows produces no rows here, so findWord treats it as
     * absent.
     */
    private static final String selectWordsSql =
            String.format("SELECT %s,%s FROM %s INNER JOIN %s ON %s=%s WHERE %s=?",
                    listTable.getColumnNames(),
                    vocabTable.getColumnNames(),
                    listTable.getJoinedName(),
                    vocabTable.getJoinedName(),
                    listTable.idColumn.alias,
                    vocabTable.parentId.alias,
                    listTable.refName.alias);

    /**
     * Selects only vocab columns, so the unshifted vocabTable indexes apply.
     */
    private static final String selectMeaningSql =
            String.format("SELECT %s FROM %s INNER JOIN %s ON %s=%s WHERE %s=? AND %s=? LIMIT 1",
                    vocabTable.getColumnNames(),
                    listTable.getJoinedName(),
                    vocabTable.getJoinedName(),
                    listTable.idColumn.alias,
                    vocabTable.parentId.alias,
                    listTable.refName.alias,
                    vocabTable.meaning.alias);

    private static final String selectByRefSql =
            String.format("SELECT %s FROM %s WHERE %s=?",
                    listTable.getColumnNames(),
                    listTable.getJoinedName(),
                    listTable.refName.alias);

    // registry id of the vocabulary database
    protected int getTableId() {
        return -5;
    }

    @Override
    protected DatabaseConnection getConnection(int id) {
        DatabaseConnection conn = DatabaseRegistry.get(id);
        if (conn == null)
            conn = DatabaseRegistry.getOrCreate(id, new VocabDatabaseFactory());
        return conn;
    }

    public Vocab findMeaning(String ref, String meaning) {
        // Matches both the word's ref name and the meaning text, and stops at the first row.
        return queryFirst(selectMeaningSql, new String[]{ref, meaning}, getTableId(), new MeaningRowMapper(vocabTable));
    }

    public LessonView findWord(String ref) {
        List<LessonView> items = queryList(selectWordsSql,
                new String[]{ref},
                getTableId(),
                new IdChangeDetector<LessonView, Vocab>(new WordRowMapper(), new MeaningRowMapper(vocabTableByParent)));
        // Only the first mapped item is returned, cast to Lesson; no rows gives null.
        return items.size() > 0 ? (Lesson) items.get(0) : null;
    }

    public LessonView findByRef(String ref) {
        return queryFirst(selectByRefSql, new String[]{ref}, getTableId(), new WordRowMapper());
    }

    public void deleteWord(LessonView item) throws DbException {
        List<LessonView> items = new ArrayList<LessonView>(1);
        items.add(item);
        saveAll(getTableId(), items);
    }

    public <T extends LessonView> void insertWord(T item) throws DbException {
        List<T> items = new ArrayList<T>(1);
        items.add(item);
        insertWords(items);
    }

    public <T extends LessonView> void insertWords(Collection<T> items) throws DbException {
        // The cast selects the insert overload, which gives each word its row id.
        writeAll((Iterable<T>) items, new WordBinder<T>(), getTableId());
    }

    public <T extends Vocab> void insertMeanings(Collection<T> items) throws DbException {
        writeAll((Iterable<T>) items, new MeaningBinder<T>(), getTableId());
    }

    public List<LessonView> fetchWordsFromServer(Collection<String> refs) {
        List<LessonView> result = null;
        // Returns null when the server reports failure and an empty list when any exception is
        // thrown, including on a null response, so callers must handle both.
        try {
            ReferencesRequest req = new ReferencesRequest(Authorizer.getSettings().getMirrorServerEndpoints());
            req.setRefNames(refs);
            LabelsResponse resp = (LabelsResponse) req.send();
            if (resp.isSuccess())
                result = resp.getLabels();
        } catch (Exception ex) {
            result = new ArrayList<LessonView>();
            AppLog.log(ex);
        }
        return result;
    }

    LessonView loadWord(String ref, boolean cacheOnly) throws DbException {
        LessonView item = findWord(ref);
        // On a cache miss, only this one ref is requested from the server.
        if (item == null) {
            List<String> frefs = new ArrayList<String>(1);
            frefs.add(ref);
            List<LessonView> fitems = fetchWordsFromServer(frefs);
            if (fitems != null && fitems.size() > 0) {
                // With cacheOnly true, the fetched word is returned without being stored.
                if (!cacheOnly)
                    persistWords(fitems);
                item = fitems.get(0);
            }
        }
        return item;
    }

    private void persistWords(List<LessonView> items) throws DbException {
        if (items == null || items.size() == 0)
            return;
        // Words must be inserted first, because the binder writes each new row id onto the item.
        // The loop below then copies that id into each meaning's status, which MeaningBinder
        // stores as parent_id. Reversing the order would link meanings to ids read before
        // insertion.
        insertWords(items);
        List<Vocab> vocs = new ArrayList<Vocab>();
        for (LessonView item : items) {
            List<Vocab> ivocs = item.getVocabs();
            if (ivocs != null) {
                for (Vocab v : ivocs)
                    v.setStatus(item.getId());
                vocs.addAll(ivocs);
            }
        }
        // Meanings for all words go in one batch, and an empty batch is skipped.
        if (vocs.size() > 0)
            insertMeanings(vocs);
        SessionSyncManager.addSessionsForContacts(items);
    }

    public <V> AsyncTask<String, Void, V> loadAsync(Converter<LessonView, V> converter, Callback<V> observer) {
        // The task is returned unstarted; the caller executes it with the ref as the first
        // parameter.
        return new WordLoadTask<V>(this, converter, observer);
    }

}
