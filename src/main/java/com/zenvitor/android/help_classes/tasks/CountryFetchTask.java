/*
 * Loads the country list for a CountryLoader off the main thread and reports it to a DataObserver.
 * A fresh cached entry is parsed directly unless the mode is FORCE_REMOTE. Otherwise a
 * CountryRetryTask with three attempts is started on the shared pool and this task returns an
 * empty list. In that case the observer first gets the empty list from onPostExecute and later the
 * retry task's own result.
 */
package com.zenvitor.android.help_classes.tasks;

import android.os.AsyncTask;

import com.zenvitor.android.authorize.Authorizer;
import com.zenvitor.android.search.SearchEntry;
import com.zenvitor.android.help_classes.AppLog;
import com.zenvitor.android.network.request.ConfigRequest;
import com.zenvitor.android.servers.ExecutorPools;
import com.zenvitor.android.servers.web.config.ServerInfo;

import java.util.ArrayList;
import java.util.List;

class CountryFetchTask extends AsyncTask<Void, Void, List<ServerInfo>> {
    final CountryLoader loader;
    final DataObserver callback;
    final LoadMode mode;

    /** 24h in milliseconds */
    final static long EXPIRATION_TIME = 86400000;

    CountryFetchTask(CountryLoader loader, LoadMode mode, DataObserver callback) {
        this.loader = loader;
        this.mode = mode;
        this.callback = callback;
    }

    protected List<ServerInfo> fetchInBackground(Void... params) {
        List<ServerInfo> collector = new ArrayList<>();
        try {
            SearchEntry entry = loader.getCacheEntry();
            if (loader.isFresh(entry, EXPIRATION_TIME) && mode != LoadMode.FORCE_REMOTE) {
                collector = loader.parseList(entry.getSubtitle());
            } else {
                // Only FORCE_REMOTE sets this false; a stale entry under DEFAULT or FORCE_LOCAL
                // still passes true.
                boolean useCache = mode != LoadMode.FORCE_REMOTE;
                new CountryRetryTask(this, 3, entry).executeOnExecutor(ExecutorPools.pool,
                        new ConfigRequest[]{new ConfigRequest(Authorizer.getSettings().getMirrorEndpoints(useCache), loader.locale)});
            }
        } catch (Exception ex) {
            // Errors are logged and the collector is returned as it stood, which is empty unless
            // the cached parse had finished.
            AppLog.log(ex);
        }
        return collector;
    }

    @Override
    protected List<ServerInfo> doInBackground(Void... params) {
        return fetchInBackground(params);
    }

    protected void deliverResult(List<ServerInfo> res) {
        super.onPostExecute(res);
        callback.onCountriesUpdated(res);
    }

    @Override
    protected void onPostExecute(List<ServerInfo> params) {
        deliverResult(params);
    }
}
