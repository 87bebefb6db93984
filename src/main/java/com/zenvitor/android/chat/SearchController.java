/*
 * Manages recent searches for one mode. search() stores a phrase through a background task, that
 * task calls loadResults(), and the loader delivers records back to onItemsLoaded, which replaces
 * the list and refreshes the adapter. getAdapter must have been called before results arrive,
 * because refreshing uses the adapter field directly.
 */
package com.zenvitor.android.chat;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ArrayAdapter;

import com.zenvitor.android.adapters.AdapterSearch;
import com.zenvitor.android.database.Record;
import com.zenvitor.android.database.tables.LastSearchesDao;
import com.zenvitor.android.loaders.ListLoadTask;
import com.zenvitor.android.servers.ExecutorPools;

import java.util.ArrayList;
import java.util.List;

public class SearchController implements ListCallback {

    /**
     * Package-visible so RecentSearchTask can rewrite the stored history.
     */
    LastSearchesDao history = new LastSearchesDao();
    List<Record> results = new ArrayList<Record>();
    private ArrayAdapter<Record> adapter;
    private final int mode;

    public SearchController(int mode) {
        this.mode = mode;
    }

    /**
     * Refills the adapter from the current results; the adapter must already exist.
     */
    private void refreshAdapter() {
        adapter.clear();
        adapter.addAll(getResults());
        adapter.notifyDataSetChanged();
    }

    public int getMode() {
        return mode;
    }

    public ArrayAdapter<Record> getAdapter(Context context) {
        if (adapter == null) {
            adapter = new AdapterSearch(context);
        }
        return adapter;
    }

    public void search(String phrase) {
        // Phrases that are empty or only whitespace are ignored, so nothing is stored for them.
        if (TextUtils.isEmpty(phrase)
                || TextUtils.isEmpty(phrase.trim()))
            return;
        RecentSearchTask task = new RecentSearchTask(this, phrase);
        task.executeOnExecutor(ExecutorPools.pool);
    }

    @Override
    public void onItemsLoaded(List<Record> results) {
        setResults(results);
        refreshAdapter();
    }

    public List<Record> getResults() {
        return results;
    }

    public void setResults(List<Record> results) {
        this.results = results;
    }

    public void loadResults() {
        // Reads the history for this controller's mode on the shared executor, then reports back
        // through onItemsLoaded.
        ListLoadTask task = new ListLoadTask(this, history, mode);
        task.executeOnExecutor(ExecutorPools.pool);
    }
}
