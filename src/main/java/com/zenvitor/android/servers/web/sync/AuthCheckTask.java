package com.zenvitor.android.servers.web.sync;

import android.os.AsyncTask;

import com.zenvitor.android.help_classes.AppLog;
import com.zenvitor.android.network.request.FindUserRequest;
import com.zenvitor.android.net.response.CommandResponse;
import com.zenvitor.android.servers.central.listeners.OnSongLoadedListener;

/**
 * Runs one find-user request in the background and reports the response. Only the first request is
 * executed.
 */
class AuthCheckTask extends AsyncTask<FindUserRequest, Integer, CommandResponse> {
    final ServiceTasks owner;
    final OnSongLoadedListener listener;

    AuthCheckTask(ServiceTasks owner, OnSongLoadedListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    protected CommandResponse checkAuthorization(FindUserRequest... params) {
        CommandResponse response = null;
        try {
            response = (CommandResponse) params[0].execute();
            // Success here is judged by isSuccess, not by code 200. A failed response and an
            // exception both reach the listener as null.
            if (!response.isSuccess())
                response = null;
        } catch (Exception e) {
            AppLog.log(e);
            response = null;
        }
        return response;
    }

    protected void deliverAuthorization(CommandResponse response) {
        super.onPostExecute(response);
        // This runs on the main thread. With no listener, the response is discarded.
        if (listener != null)
            listener.onLoaded(response);
    }

    @Override
    protected CommandResponse doInBackground(FindUserRequest[] params) {
        return checkAuthorization(params);
    }

    @Override
    protected void onPostExecute(CommandResponse result) {
        deliverAuthorization(result);
    }
}
