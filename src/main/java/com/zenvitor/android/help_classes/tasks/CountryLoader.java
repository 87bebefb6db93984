/*
 * Loads, caches and sorts the country list for one locale by running a CountryFetchTask with
 * itself as the loader. Its cache key adds the locale, so each locale is stored separately: a
 * source label L with locale "de" gives "L_de", and an empty locale gives just L.
 */
package com.zenvitor.android.help_classes.tasks;

import com.zenvitor.android.search.SearchFilter;
import com.zenvitor.android.servers.ExecutorPools;
import com.zenvitor.android.servers.web.config.ServerInfo;

import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public class CountryLoader extends JsonListLoader<ServerInfo> {
    final String locale;

    public CountryLoader(String locale) {
        super(SearchFilter.COUNTRY);
        this.locale = locale;
    }

    @Override
    protected ServerInfo parseItem(JSONObject obj) {
        return parseCountry(obj);
    }

    protected ServerInfo parseCountry(JSONObject obj) {
        return new ServerInfo(obj);
    }

    @Override
    protected String getCacheKey() {
        return buildKey(getSource(), locale);
    }

    @Override
    protected void onItemsParsed(List<ServerInfo> items) {
        // Sorting runs on every parse, so both cached and downloaded lists arrive ordered by sort
        // key.
        Collections.sort(items, new CountryOrderComparator(this));
    }

    public void loadCountries(DataObserver observer, LoadMode mode) {
        new CountryFetchTask(this, mode, observer).executeOnExecutor(ExecutorPools.pool);
    }
}
