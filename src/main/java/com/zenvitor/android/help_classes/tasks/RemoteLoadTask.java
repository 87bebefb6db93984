/*
 * Remote fetch started by PageLoadTask, reusing the parent's loader and callback. When done, it
 * passes the fetched list to the parent's callback, or the cached list if the fetch brought
 * nothing.
 */
package com.zenvitor.android.help_classes.tasks;

import com.zenvitor.android.search.SearchEntry;
import com.zenvitor.android.servers.web.config.ServerConfig;

import java.util.List;

class RemoteLoadTask extends JsonLoadTask {
	final PageLoadTask parent;
	final SearchEntry cacheEntry;
	RemoteLoadTask(PageLoadTask parent, int retryCount, SearchEntry cacheEntry) {
		super(parent.loader, retryCount);
		this.parent = parent;
		this.cacheEntry = cacheEntry;
	}
	
	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
		// An empty result with no cache entry ends with no callback at all.
		List res = (List) result;
		if(res.isEmpty()) {
			// Fall back to the cached list when the remote load brought nothing
			if(cacheEntry != null) {
				parent.callback.onLanguagesUpdated(parent.loader.parseList(cacheEntry.getSubtitle()));
			}
		}else
			parent.callback.onLanguagesUpdated(res);
	}
	
}
