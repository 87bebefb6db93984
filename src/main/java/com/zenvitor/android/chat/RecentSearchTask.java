/*
 * Rewrites the stored recent-search history off the main thread with the new phrase at the front,
 * then asks the controller to reload its results.
 */
package com.zenvitor.android.chat;

import android.os.AsyncTask;

import com.zenvitor.android.database.Record;
import com.zenvitor.android.database.SimpleRecord;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class RecentSearchTask extends AsyncTask<Void, Void, Void> {
	final SearchController owner;
	final String phrase;
	final List<Record> snapshot;
	RecentSearchTask(SearchController owner, String query) {
        this.owner = owner;
        this.phrase = query;
        // Copied at construction on the calling thread, so the background work does not touch the
        // controller's live list.
        this.snapshot = new ArrayList<Record>(owner.getResults());
    }

    protected Void doInBackground(Void... params) {
        List<Record> items = snapshot;
        if (items.size() > 0) {
            // Removes every stored record so that the rewritten list below replaces the history as
            // a whole.
            owner.history.deleteAll(items);
        }
        SimpleRecord temp = new SimpleRecord(phrase, owner.getMode());
        // Drops a record equal to the new phrase and mode so the phrase appears only once, moved
        // to the front.
        if (items.contains(temp))
            items.remove(temp);
        items.add(0, temp);
        // Keeps the ten newest entries; with eleven, the oldest one at index 10 is discarded.
        if (items.size() > 10) {
            items = new ArrayList<Record>(items.subList(0, 10));
        }
        // Reversed so the oldest is inserted first and the newest last.
        Collections.reverse(items);
        owner.history.insertAll(items);
        return null;
    }

    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        owner.loadResults();
    }
}
