/*
 * Fetches phrasebook headers in the background and passes them in a SessionResult to
 * SessionCallback.onSessionUpdate on the UI thread. The URL is built on
 * RecentPhrasesStore.headersUrl, and the response uses the cache lifetime from getExpiry.
 */
package com.zenvitor.android.cache;

import android.net.Uri;
import android.os.AsyncTask;

import com.zenvitor.android.help_classes.AppLog;
import com.zenvitor.android.net.request.HeadersRequest;
import com.zenvitor.android.net.response.HeadersResponse;
import com.zenvitor.android.servers.phrasebook.SessionCallback;
import com.zenvitor.android.servers.phrasebook.SessionRequest;
import com.zenvitor.android.servers.phrasebook.SessionResult;

class PhrasebookFetchTask extends AsyncTask<SessionRequest, Integer, SessionResult> {
    final RecentPhrasesStore owner;
    final SessionCallback callback;

    PhrasebookFetchTask(RecentPhrasesStore owner, SessionCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    protected SessionResult doInBackground(SessionRequest... params) {
        SessionResult sessionResult;

        try {
            SessionRequest sessionRequest = params[0];
            // Must run before headersUrl is read, because that field is set up on the first call.
            int cacheExpiry = RecentPhrasesStore.getExpiry();
            Uri.Builder builder = Uri.parse(RecentPhrasesStore.headersUrl).buildUpon();
            // Example: keys "a", names "b" and ids "12" give headersUrl +
            // "/phrasebooks/a/categories/b/lngs/12".
            builder.appendPath("phrasebooks").appendPath(sessionRequest.joinKeys());
            builder.appendPath("categories").appendPath(sessionRequest.joinNames());
            builder.appendPath("lngs").appendPath(sessionRequest.joinIds());
            HeadersResponse headers = new HeadersRequest(builder.build().toString(), cacheExpiry).execute();
            sessionResult = new SessionResult();
            // Only entries is filled in here.
            sessionResult.entries = headers.getHeaders();

        } catch (Exception e) {
            AppLog.log(e);
            // Failures are logged, and the callback gets null.
            sessionResult = null;
        }

        return sessionResult;
    }

    @Override
    protected void onPostExecute(SessionResult sessionResult) {
        super.onPostExecute(sessionResult);
        if (callback != null) {
            callback.onSessionUpdate(sessionResult);
        }
    }
}
