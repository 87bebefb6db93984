/*
 * Loads either the last-seen or the age group option list, chosen by the cache type. loadData
 * serves the list from the cached entry when that entry is less than 24 hours old. Otherwise it
 * submits a localized request through the base class without waiting and returns a PrivacyData
 * whose fields are all null.
 */
package com.zenvitor.android.loaders;

import android.content.Context;

import com.zenvitor.android.help_classes.config.AppPreferences;
import com.zenvitor.android.search.SearchEntry;
import com.zenvitor.android.search.SearchFilter;
import com.zenvitor.android.authorize.Authorizer;
import com.zenvitor.android.help_classes.AppLog;
import com.zenvitor.android.help_classes.LanguageManager;
import com.zenvitor.android.model.ProfileField;
import com.zenvitor.android.network.request.LocalizedGetRequest;
import com.zenvitor.android.servers.web.config.LanguageOption;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class PrivacyLoader extends ServerDataLoader<PrivacyData, LanguageOption> {
	public PrivacyLoader(Context context, SearchFilter cacheType) {
		super(context, cacheType);
	}
		
	/**
	 * Maps the cache type to the matching profile field for the request; any other type maps to
	 * NONE.
	 */
	private ProfileField toPrivacyGroup() {
		ProfileField pg;
		SearchFilter ct = getCacheType();
		switch (ct) {
			case LAST_SEEN_GROUP: pg = ProfileField.LAST_SEEN_GROUP; break;
			case AGE_GROUP: pg = ProfileField.AGE_GROUP; break;
			default: pg = ProfileField.NONE;
		}
		return pg;
	}
	
	
	@Override
	protected LanguageOption parseItem(JSONObject json) {
		return parseEntry(json);
	}
	
	/**
	 * Turns each JSON object into a LanguageOption; parseItem forwards here so subclasses can
	 * override this step.
	 */
	protected LanguageOption parseEntry(JSONObject json) {
		return new LanguageOption(json);
	}

	public PrivacyData loadData() {
		PrivacyData result = new PrivacyData();
		try {
			SearchEntry cache = getCache();
			// 24 hours converts to 86,400,000 ms, the TTL passed to isCacheFresh.
			boolean isCacheFresh = isCacheFresh(cache, TimeUnit.MILLISECONDS.convert(24, TimeUnit.HOURS));
			if (!isCacheFresh) {
				submitRequest(new LocalizedGetRequest(
						Authorizer.getSettings().getMirrorEndpoints(AppPreferences.instance.isSecureConnection()),
						toPrivacyGroup(),
						LanguageManager.getLanguage()
				));
			} else {
				// The cached subtitle holds the JSON array. The parsed options go into the field
				// that matches the cache type; any other type leaves the result empty.
				List<LanguageOption> lst = parseList(cache.getSubtitle());
				SearchFilter cacheType = getCacheType();
				switch (cacheType) {
					case LAST_SEEN_GROUP: result.lastSeenGroups = lst; break;
					case AGE_GROUP: result.ageGroups = lst; break;
					default:
				}
			}
		}
		catch(Exception e) {
			// Exceptions are logged, and the possibly empty result is still returned.
			AppLog.log(e);
		}
		return result;
	}

	@Override
	public PrivacyData loadInBackground() {
		return loadData();
	}	
}
