/*
 * Fetches a phrasebook category's items in the background and delivers them as a SessionResult
 * through SessionCallback.onPhrasesLoaded on the UI thread. It builds the request URL from
 * RecentPhrasesStore.phrasebookUrl and the request's fields. The forLanguage flag chooses which
 * item list of the catalog response is copied into the result.
 */
package com.zenvitor.android.cache;

import android.net.Uri;
import android.os.AsyncTask;

import com.zenvitor.android.help_classes.AppLog;
import com.zenvitor.android.net.request.CatalogRequest;
import com.zenvitor.android.net.response.CatalogResponse;
import com.zenvitor.android.servers.phrasebook.SessionCallback;
import com.zenvitor.android.servers.phrasebook.SessionRequest;
import com.zenvitor.android.servers.phrasebook.SessionResult;

import java.util.ArrayList;

class CategoryFetchTask extends AsyncTask<SessionRequest, Integer, SessionResult> {
    final RecentPhrasesStore owner;
    final SessionCallback callback;
    /**
     * True for tasks from createCategoryForLangTask, which take getCategoryItems; false takes
     * getPrimaryItems.
     */
    final boolean forLanguage;

    CategoryFetchTask(RecentPhrasesStore owner, boolean forLanguage, SessionCallback callback) {
        this.owner = owner;
        this.forLanguage = forLanguage;
        this.callback = callback;
    }

    @Override
    protected SessionResult doInBackground(SessionRequest... params) {
        SessionResult sessionResult;
        try {
            SessionRequest sessionRequest = params[0];
            // Must run before phrasebookUrl is read, because the first call sets up that field.
            // Its value is the cache lifetime given to CatalogRequest.
            int cacheExpiry = RecentPhrasesStore.getExpiry();
            Uri.Builder builder = Uri.parse(RecentPhrasesStore.phrasebookUrl).buildUpon();
            // Example: kind 3, subKind 7, text "en" and ids "12" yield phrasebookUrl +
            // "/3/category/7/forlng/en/lngs/12"; appendPath encodes each segment.
            builder.appendPath(String.valueOf(sessionRequest.getKind()));
            builder.appendPath("category");
            builder.appendPath(String.valueOf(sessionRequest.getSubKind()));
            builder.appendPath("forlng");
            builder.appendPath(sessionRequest.getText());
            builder.appendPath("lngs");
            builder.appendPath(sessionRequest.joinIds());
            CatalogResponse catalog = new CatalogRequest(builder.build().toString(), cacheExpiry).execute();

            sessionResult = new SessionResult();
            // Kind and subKind are echoed so the callback can tell which category the items belong
            // to.
            sessionResult.code = sessionRequest.getKind();
            sessionResult.categoryId = sessionRequest.getSubKind();

            // A null catalog gives an empty list rather than null items.
            if (catalog == null) {
                sessionResult.items = new ArrayList<>();
            } else if (forLanguage) {
                sessionResult.items = catalog.getCategoryItems();
            } else {
                sessionResult.items = catalog.getPrimaryItems();
            }

        } catch (Exception e) {
            AppLog.log(e);
            // Any failure gives a null result, and the callback still receives it.
            sessionResult = null;
        }

        return sessionResult;
    }

    @Override
    protected void onPostExecute(SessionResult result) {
        super.onPostExecute(result);
        if (callback != null) {
            callback.onPhrasesLoaded(result);
        }
    }
}
