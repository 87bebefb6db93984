/*
 * Loads, caches and sorts the language list by running a PageLoadTask with itself as the loader.
 * It keeps the default cache key, so unlike CountryLoader it stores one entry regardless of
 * locale.
 */
package com.zenvitor.android.help_classes.tasks;

import com.zenvitor.android.search.SearchFilter;
import com.zenvitor.android.servers.ExecutorPools;
import com.zenvitor.android.servers.web.config.ServerConfig;

import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public class LanguageLoader extends JsonListLoader<ServerConfig> {
    public LanguageLoader() {
        super(SearchFilter.LANGUAGE);
    }

    @Override
    protected ServerConfig parseItem(JSONObject obj) {
        return parseLanguage(obj);
    }

    protected ServerConfig parseLanguage(JSONObject obj) {
        return new ServerConfig(obj);
    }

    @Override
    protected void onItemsParsed(List<ServerConfig> items) {
        // Sorts on every parse, whether the list came from the cache or a download.
        Collections.sort(items, new PageOrderComparator(this));
    }

    public void loadLanguages(DataObserver observer, LoadMode mode) {
        new PageLoadTask(this, mode, observer).executeOnExecutor(ExecutorPools.pool);
    }
}
