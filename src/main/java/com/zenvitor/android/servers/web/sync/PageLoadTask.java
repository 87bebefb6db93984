package com.zenvitor.android.servers.web.sync;

import android.os.AsyncTask;
import android.util.Pair;

import com.zenvitor.android.servers.central.StringListener;

import java.io.File;

/**
 * Loads one file off the main thread and passes its text to the listener. Only the first pair in
 * the params is used, and its second value goes to readTextTask.
 */
class PageLoadTask extends AsyncTask<Pair<File, Integer>, Integer, String> {
    final ServiceTasks owner;
    final StringListener listener;

    PageLoadTask(ServiceTasks owner, StringListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    protected String loadPage(Pair<File, Integer>[] params) {
        File file = params[0].first;
        return owner.uploadAvatar(file, params[0].second);
    }

    protected void deliverPage(String result) {
        super.onPostExecute(result);
        if (listener != null) {
            // This runs on the main thread. With no listener, the text is dropped.
            listener.onValue(result);
        }
    }

    @Override
    protected String doInBackground(Pair<File, Integer>[] params) {
        return loadPage(params);
    }

    @Override
    protected void onPostExecute(String result) {
        deliverPage(result);
    }
}
