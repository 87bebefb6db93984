/*
 * Fetches the categories for one language in the background and delivers them through
 * SessionCallback.onCategoryLoaded on the UI thread. The URL is phrasebookUrl followed by the
 * request's kind, "lng" and its text. The response is fetched with the cache lifetime from
 * RecentPhrasesStore.getExpiry.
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

class LanguageFetchTask extends AsyncTask<SessionRequest, Integer, SessionResult> {
    final RecentPhrasesStore owner;
    final SessionCallback callback;

    LanguageFetchTask(RecentPhrasesStore owner, SessionCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    protected SessionResult doInBackground(SessionRequest... params) {
        SessionResult sessionResult;

        try {
            // Must run before phrasebookUrl is read, because the first call sets up that field.
            int cacheExpiry = RecentPhrasesStore.getExpiry();
            Uri.Builder builder = Uri.parse(RecentPhrasesStore.phrasebookUrl).buildUpon();
            // Example: kind 3 and text "en" give phrasebookUrl + "/3/lng/en".
            builder.appendPath(String.valueOf(params[0].getKind()));
            builder.appendPath("lng");
            builder.appendPath(params[0].getText());
            CatalogResponse catalog = new CatalogRequest(builder.build().toString(), cacheExpiry).execute();
            sessionResult = new SessionResult();
            sessionResult.code = params[0].getKind();
            sessionResult.categories = catalog.getBasicItems();
        } catch (Exception e) {
            AppLog.log(e);
            sessionResult = null;
        }

        return sessionResult;
    }

    @Override
    protected void onPostExecute(SessionResult result) {
        super.onPostExecute(result);
        if (callback != null) {
            callback.onCategoryLoaded(result);
        }
    }
}
