/*
 * Background task that delivers a list of ServerConfig entries to a DataObserver. The list is
 * either parsed from the loader's cache entry or fetched by starting a RemoteLoadTask that shares
 * this task's loader and callback.
 */
package com.zenvitor.android.help_classes.tasks;

import android.os.AsyncTask;

import com.zenvitor.android.authorize.Authorizer;
import com.zenvitor.android.search.SearchEntry;
import com.zenvitor.android.help_classes.AppLog;
import com.zenvitor.android.network.request.RequestParams;
import com.zenvitor.android.servers.ExecutorPools;
import com.zenvitor.android.servers.web.config.ServerConfig;

import java.util.ArrayList;
import java.util.List;

class PageLoadTask extends AsyncTask<Void, Void, List<ServerConfig>> {
	final LanguageLoader loader;
	final LoadMode mode;
	final DataObserver callback;
	
	PageLoadTask(LanguageLoader loader, LoadMode mode, DataObserver callback) {
		this.loader = loader;
		this.mode = mode;
		this.callback = callback;
	}
	
	@Override
	protected List<ServerConfig> doInBackground(Void... params) {
		List<ServerConfig> res = new ArrayList<>();
		try {
			SearchEntry cacheEntry = loader.getCacheEntry();
			// The cached list is used while it is younger than a day, unless a remote load is forced
			if(loader.isFresh(cacheEntry, 86400000L) && mode != LoadMode.FORCE_REMOTE) {
				res = loader.parseList(cacheEntry.getSubtitle());
			}else {
				// In this branch the task itself returns an empty list, so onPostExecute reports
				// it at once and RemoteLoadTask reports again later with its own result; observers
				// can get two calls. The value 3 is passed as retryCount.
				new RemoteLoadTask(this, 3, cacheEntry).executeOnExecutor(ExecutorPools.pool, 
						new RequestParams[]{new RequestParams(Authorizer.getSettings().getMirrorEndpoints(mode != LoadMode.FORCE_REMOTE))});
			}
		} catch (Exception e) {
			// A failure is logged, and an empty list is still delivered to the callback.
			AppLog.log(e);
		}
		return res;
	}
	
	@Override
	protected void onPostExecute(List<ServerConfig> res) {
		super.onPostExecute(res);
		callback.onLanguagesUpdated(res);
	}
}
