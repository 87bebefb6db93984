/*
 * Loads the recent records of one category from a LastSearchesDao off the main thread and passes
 * them to a ListCallback on the main thread. doInBackground delegates to loadItems, which
 * subclasses can replace. onPostExecute delegates to deliverResult, which is final, so overriding
 * it cannot skip notifying the listener.
 */
package com.zenvitor.android.loaders;

import android.os.AsyncTask;

import com.zenvitor.android.chat.ListCallback;
import com.zenvitor.android.database.Record;
import com.zenvitor.android.database.tables.LastSearchesDao;

import java.util.List;

public class ListLoadTask extends AsyncTask<Void, Void, List<Record>> {
    private LastSearchesDao dataSource;
    private ListCallback listener;
    private int categoryId;

    public ListLoadTask(ListCallback listener, LastSearchesDao dataSource, int categoryId) {
        this.listener = listener;
        this.dataSource = dataSource;
        this.categoryId = categoryId;
    }

    protected List<Record> loadItems(Void... args) {
        return dataSource.listRecent(categoryId);
    }

    protected final void deliverResult(List<Record> items) {
        super.onPostExecute(items);
        listener.onItemsLoaded(items);
    }

    @Override
    protected List<Record> doInBackground(Void... voids) {
        return loadItems(voids);
    }

    @Override
    protected void onPostExecute(List<Record> records) {
        deliverResult(records);
    }
}
