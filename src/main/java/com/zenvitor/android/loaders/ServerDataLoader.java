/*
 * Base for loaders that serve JSON lists from a local cache entry keyed by a SearchFilter.
 * Subclasses check getCache with isCacheFresh, then parse the cached subtitle with parseList,
 * which calls their parseItem for each element. They call submitRequest when the cache must be
 * refreshed. submitRequest only hands a CacheInvalidator to the shared pool and returns at once,
 * so the loader gets no response from it.
 */
package com.zenvitor.android.loaders;

import android.content.AsyncTaskLoader;
import android.content.Context;
import android.text.TextUtils;

import com.zenvitor.android.search.SearchEntry;
import com.zenvitor.android.search.SearchFilter;
import com.zenvitor.android.database.tables.WebDao;
import com.zenvitor.android.help_classes.AppLog;
import com.zenvitor.android.network.request.ApiRequest;
import com.zenvitor.android.net.response.JsonBaseResponse;
import com.zenvitor.android.servers.ExecutorPools;
import com.zenvitor.android.servers.central.CacheInvalidator;
import com.zenvitor.android.servers.messages.JsonModel;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class ServerDataLoader<T, V extends JsonModel> extends AsyncTaskLoader<T> {
	private final WebDao cacheManager = new WebDao();
	private final SearchFilter cacheType;
	
	protected ServerDataLoader(Context context, SearchFilter cacheType) {
		super(context);
		this.cacheType = cacheType;
	}
	
	protected SearchEntry getCache() {
		return cacheManager.findByFilter(cacheType);
	}
	
	protected abstract V parseItem(JSONObject json);
	
	/**
	 * Elements that are not JSON objects are skipped, so "[{...}, 5, {...}]" gives two items.
	 * Malformed input is logged and yields an empty list, so a JSONException never reaches the
	 * caller.
	 */
	protected List<V> parseList(String data) {
		List<V> list;
		try {
			JSONArray jsonEntries = new JSONArray(data);
			list = new ArrayList<V>();
			int size = jsonEntries.length();
			for (int i = 0; i < size; i++) {
				JSONObject itemObject = jsonEntries.optJSONObject(i);
				if (itemObject != null)
					list.add(parseItem(itemObject));
			}
		} catch (JSONException e) {
			AppLog.log(e);
			list = new ArrayList<V>();
		}
		return list;
	}
	
	protected <Req extends ApiRequest<Resp>, Resp extends JsonBaseResponse> void submitRequest(Req rq) {
		ExecutorPools.pool.execute(new CacheInvalidator<Req, Resp>(getContext(), getCacheType(), rq));
	}
	
	/**
	 * A missing entry or an empty subtitle counts as stale. The age is System.nanoTime minus the
	 * stored time, converted to milliseconds; a negative age is also stale. For example, an age of
	 * 90,000,000 ms against an 86,400,000 ms TTL is stale.
	 */
	protected boolean isCacheFresh(SearchEntry cache, long ttl) {
		if (cache == null || TextUtils.isEmpty(cache.getSubtitle()))
			return false;
		long entryAge = TimeUnit.MILLISECONDS.convert(System.nanoTime() - cache.getTime(), TimeUnit.NANOSECONDS);
		return entryAge >= 0 && entryAge < ttl;
	}	
	
	protected SearchFilter getCacheType() {
		return cacheType;
	} 	
}
