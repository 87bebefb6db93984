/*
 * Loads a page of news in the background, optionally through a cache entry in WebDao stored under
 * SearchFilter.NEWS. When the request is stored and not a refresh, a cached entry is parsed and
 * returned. Otherwise, or if parsing fails, NewsApiRequest fetches from the network. A stored
 * request saves the raw response text before the parsed news is returned, and network failures or
 * exceptions return null.
 */
package com.zenvitor.android.help_classes;

import android.os.AsyncTask;

import com.zenvitor.android.search.SearchEntry;
import com.zenvitor.android.search.SearchFilter;
import com.zenvitor.android.database.tables.WebDao;
import com.zenvitor.android.db.errors.DbException;
import com.zenvitor.android.net.response.NewsResponse;
import com.zenvitor.android.net.response.TextResponse;
import com.zenvitor.android.net.request.NewsApiRequest;

import org.json.JSONException;

public abstract class NewsLoadTask extends AsyncTask<NewsRequest, Void, NewsResponse> {

    protected NewsResponse loadNews(NewsRequest... params) {
        final NewsRequest request = params[0];

        // A refreshing stored request skips this read but still writes the cache after a
        // successful fetch. A cached copy is used whatever its age.
        if (request.isStored()) {
            final WebDao dao = new WebDao();
            if (!request.isRefresh()) {
                SearchEntry entry = dao.findByFilter(SearchFilter.NEWS);
                if (entry != null)
                    try {
                        return new NewsResponse(entry.getSubtitle());
                    } catch (JSONException e) {
                        AppLog.log(e);
                    }
            }
        }

        final NewsApiRequest newsRequest = new NewsApiRequest();
        newsRequest.setOffset(request.getOffset());
        newsRequest.setQuery(request.getQuery());
        newsRequest.setLimit(request.getLimit());

        try {
            TextResponse textResponse = newsRequest.execute();

            if (textResponse == null || !textResponse.isSuccess())
                return null;

            if (request.isStored()) {
                // The raw text is saved rather than the parsed object, so the read path parses it
                // again through NewsResponse.
                final SearchEntry entry = new SearchEntry(-1, 0, SearchFilter.NEWS.getLabel(),
                        textResponse.getDataText(), System.nanoTime());
                WebDao dao = new WebDao();
                try {
                    dao.save(entry);
                } catch (DbException e) {
                    AppLog.log(e);
                }
            }

            return textResponse.getNews();
        } catch (Exception e) {
            AppLog.log(e);
        }

        return null;
    }

    @Override
    protected NewsResponse doInBackground(NewsRequest... params) {
        return loadNews(params);
    }
}
