/*
 * Fetches the packs for a session code in the background and passes the code and the packs to
 * SessionCallback.onUsersLoaded on the UI thread.
 */
package com.zenvitor.android.cache;

import android.net.Uri;
import android.os.AsyncTask;
import android.util.Pair;

import com.zenvitor.android.help_classes.AppLog;
import com.zenvitor.android.phrases.Pack;
import com.zenvitor.android.net.request.CatalogRequest;
import com.zenvitor.android.net.response.CatalogResponse;
import com.zenvitor.android.servers.phrasebook.SessionCallback;

import java.util.Collection;

class LanguageNamesFetchTask extends AsyncTask<String, Integer, Pair<String, Collection<Pack>>> {
    final RecentPhrasesStore owner;
    final SessionCallback callback;

    LanguageNamesFetchTask(RecentPhrasesStore owner, SessionCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    protected Pair<String, Collection<Pack>> doInBackground(String... params) {
        String sessionCode = params[0];
        Pair<String, Collection<Pack>> result;
        try {
            // Also sets up phrasebookUrl on first use, so it must come before the URL is read; its
            // value is the lifetime given to CatalogRequest.
            int cacheExpiry = RecentPhrasesStore.getExpiry();
            Uri.Builder builder = Uri.parse(RecentPhrasesStore.phrasebookUrl).buildUpon();
            // Example: code "en" gives phrasebookUrl + "/lng/en".
            builder.appendPath("lng");
            builder.appendPath(sessionCode);
            CatalogResponse catalogResponse = new CatalogRequest(builder.build().toString(), cacheExpiry).execute();
            result = new Pair<>(sessionCode, catalogResponse.getExtendedItems());
        } catch (Exception e) {
            AppLog.log(e);
            // On failure the pair still carries the code, so onPostExecute can read result.first
            // and the callback learns which code failed, with null packs.
            result = new Pair<>(sessionCode, null);
        }

        return result;
    }

    @Override
    protected void onPostExecute(Pair<String, Collection<Pack>> result) {
        super.onPostExecute(result);
        if (callback != null) {
            callback.onUsersLoaded(result.first, result.second);
        }
    }
}
