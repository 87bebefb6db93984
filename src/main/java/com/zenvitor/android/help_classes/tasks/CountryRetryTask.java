package com.zenvitor.android.help_classes.tasks;

import com.zenvitor.android.search.SearchEntry;

import java.util.List;

/**
 * Retries loading the country list and delivers it, falling back to the cached list
 */
class CountryRetryTask extends JsonLoadTask {
    final CountryFetchTask parentTask;
    /**
     * The entry the parent task read before starting this retry; it may be null or stale.
     */
    final SearchEntry cacheEntry;

    CountryRetryTask(CountryFetchTask parentTask, int retryCount, SearchEntry entry) {
        super(parentTask.loader, retryCount);
        this.parentTask = parentTask;
        this.cacheEntry = entry;
    }

    /**
     * A non-empty download goes straight to the observer. An empty one falls back to parsing the
     * stored entry, even a stale one. With no stored entry the observer is not called at all.
     */
    protected void deliverResult(List list) {
        super.onPostExecute(list);
        if (!list.isEmpty())
            parentTask.callback.onCountriesUpdated(list);
        else if (cacheEntry != null) {
            parentTask.callback.onCountriesUpdated(parentTask.loader.parseList(cacheEntry.getSubtitle()));
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        deliverResult((List) result);
    }
}
