/*
 * Searches phrases by free text in the background and passes the matches to
 * SessionCallback.onRequestDone on the UI thread. The URL is built on phrasebookUrl from the
 * request's kind, its extra text, its text and its joined ids.
 */
package com.zenvitor.android.cache;

import android.net.Uri;
import android.os.AsyncTask;

import com.zenvitor.android.help_classes.AppLog;
import com.zenvitor.android.net.request.ItemsRequest;
import com.zenvitor.android.net.response.ItemsResponse;
import com.zenvitor.android.servers.phrasebook.SessionCallback;
import com.zenvitor.android.servers.phrasebook.SessionRequest;
import com.zenvitor.android.servers.phrasebook.SessionResult;

class TextFetchTask extends AsyncTask<SessionRequest, Integer, SessionResult> {
    final RecentPhrasesStore owner;
    final SessionCallback callback;

    TextFetchTask(RecentPhrasesStore owner, SessionCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    protected SessionResult doInBackground(SessionRequest... params) {
        SessionResult sessionResult;

        try {
            SessionRequest sessionRequest = params[0];
            // The value is unused because ItemsRequest takes no lifetime; the call is there
            // because the first one sets up phrasebookUrl.
            RecentPhrasesStore.getExpiry();
            Uri.Builder builder = Uri.parse(RecentPhrasesStore.phrasebookUrl).buildUpon();
            // Example: kind 3, extra text "hello", text "en" and ids "12" give phrasebookUrl +
            // "/3/text/hello/forlng/en/lngs/12".
            builder.appendPath(String.valueOf(sessionRequest.getKind()));
            builder.appendPath("text");
            builder.appendPath(sessionRequest.getExtraText());
            builder.appendPath("forlng");
            builder.appendPath(sessionRequest.getText());
            builder.appendPath("lngs");
            builder.appendPath(sessionRequest.joinIds());
            ItemsResponse items = new ItemsRequest(builder.build().toString()).execute();
            sessionResult = new SessionResult();
            sessionResult.code = sessionRequest.getKind();
            // The searched text is echoed so the callback can match the results to the query.
            sessionResult.message = sessionRequest.getExtraText();
            sessionResult.items = items.getItems();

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
            callback.onRequestDone(sessionResult);
        }
    }
}
