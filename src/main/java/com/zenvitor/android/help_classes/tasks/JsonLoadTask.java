/*
 * Performs a request up to retryCount times in the background, parsing each successful response
 * text with the loader and storing the first usable one.
 */
package com.zenvitor.android.help_classes.tasks;

import android.os.AsyncTask;

import com.zenvitor.android.search.SearchEntry;
import com.zenvitor.android.help_classes.AppLog;
import com.zenvitor.android.network.request.ApiRequest;
import com.zenvitor.android.net.response.JsonBaseResponse;

import java.util.ArrayList;
import java.util.List;

/** Background task that loads a JSON list, retrying a given number of times, and caches the result */
public abstract class JsonLoadTask<Req extends ApiRequest<Resp>, Resp extends JsonBaseResponse>
        extends AsyncTask<Req, Void, List> {
    final JsonListLoader loader;
    private final int retryCount;

    public JsonLoadTask(JsonListLoader loader, int retryCount) {
        this.loader = loader;
        this.retryCount = retryCount;
    }

    @Override
    protected List doInBackground(Req... params) {
        return fetchList(params);
    }

    /**
     * Null, unsuccessful, unparsable or empty responses and exceptions each use up one attempt;
     * the first non-empty list is saved and ends the loop. With three attempts where only the
     * second succeeds, the third is never made. If all attempts fail, or retryCount is zero, the
     * result is empty.
     */
    protected List fetchList(Req... params) {
        List collector = new ArrayList<>();
        for (int attempts = retryCount; attempts > 0; --attempts) {
            try {
                Resp resp = params[0].getResponse();
                if (null == resp || !resp.isSuccess()) {
                    continue;
                }
                String data = resp.getText();
                collector = loader.parseList(data);
                if (collector == null || collector.isEmpty())
                    continue;
                // The raw text is stored with a nanoTime timestamp, the same clock isFresh
                // measures age against.
                SearchEntry entity = new SearchEntry(-1, 0,
                        loader.getCacheKey(), data, System.nanoTime());
                loader.cache.save(entity);
                break;
            } catch (Exception ex) {
                AppLog.log(ex);
            }
        }
        return collector;
    }
}
