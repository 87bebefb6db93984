/*
 * Base for loaders that parse a JSON array into model objects and keep the raw text in a
 * DefaultAccessorDao entry under a cache key. CountryFetchTask reads that entry, tests it with
 * isFresh and calls parseList. JsonLoadTask writes the entry through the same cache field after a
 * successful download.
 */
package com.zenvitor.android.help_classes.tasks;

import android.text.TextUtils;

import com.zenvitor.android.search.SearchEntry;
import com.zenvitor.android.search.SearchFilter;
import com.zenvitor.android.database.tables.DefaultAccessorDao;
import com.zenvitor.android.help_classes.AppLog;
import com.zenvitor.android.servers.messages.JsonModel;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Generic loader loading and parsing lists of JSON objects */
public abstract class JsonListLoader<V extends JsonModel> {
    final DefaultAccessorDao cache = new DefaultAccessorDao();
    private final SearchFilter source;

    protected JsonListLoader(SearchFilter source) {
        this.source = source;
    }

    protected abstract V parseItem(JSONObject obj);

    protected static String buildKey(SearchFilter source, String locale) {
        return JsonListLoader.joinKey(source.getLabel(), locale);
    }

    protected static String joinKey(String source, String locale) {
        return TextUtils.isEmpty(locale) ? source : source + "_" + locale;
    }

    protected SearchEntry getCacheEntry() {
        return cache.findByKey(getCacheKey());
    }

    /**
     * Elements that are not JSON objects are skipped; a malformed array is logged and yields an
     * empty list without calling onItemsParsed.
     */
    protected List<V> parseList(String data) {
        List<V> collector;
        try {
            JSONArray arr = new JSONArray(data);
            collector = new ArrayList<>();
            for (int idx = 0, count = arr.length(); idx < count; ++idx) {
                JSONObject obj = arr.optJSONObject(idx);
                if (obj != null) {
                    collector.add(parseItem(obj));
                }
            }
            // Subclass hook, used by the shown loaders to sort the list in place.
            onItemsParsed(collector);
        } catch (JSONException ex) {
            AppLog.log(ex);
            collector = new ArrayList<>();
        }
        return collector;
    }

    protected void onItemsParsed(List<V> items) {

    }

    /**
     * Fresh means a non-empty stored text whose timestamp, taken from System.nanoTime when saved,
     * is not ahead of the current nanoTime and is younger than expirationTime milliseconds. For
     * example, text saved two hours ago gives 7,200,000 < 86,400,000.
     */
    protected boolean isFresh(SearchEntry entry, long expirationTime) {
        return entry != null && !TextUtils.isEmpty(entry.getSubtitle())
                && entry.getTime() <= System.nanoTime()
                && (TimeUnit.MILLISECONDS.convert(System.nanoTime() - entry.getTime(), TimeUnit.NANOSECONDS) < expirationTime);
    }

    protected SearchFilter getSource() {
        return source;
    }

    /**
     * CountryLoader overrides this to add its locale.
     */
    protected String getCacheKey() {
        return getSource().getLabel();
    }
}
