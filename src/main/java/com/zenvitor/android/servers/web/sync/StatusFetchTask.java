package com.zenvitor.android.servers.web.sync;

import android.os.AsyncTask;

import com.zenvitor.android.help_classes.AppLog;
import com.zenvitor.android.network.request.UserInfoRequest;
import com.zenvitor.android.net.response.EmptyResponse;
import com.zenvitor.android.servers.central.listeners.OnAlbumLoadedListener;

/**
 * Runs one user info request in the background and reports the response. Only the first request is
 * executed.
 */
class StatusFetchTask extends AsyncTask<UserInfoRequest, Integer, EmptyResponse> {
    final ServiceTasks owner;
    final OnAlbumLoadedListener listener;

    StatusFetchTask(ServiceTasks owner, OnAlbumLoadedListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    protected EmptyResponse fetchStatus(UserInfoRequest[] params) {
        EmptyResponse response = null;
        try {
            response = (EmptyResponse) params[0].execute();
            // Non-200 codes and exceptions both become null, so the listener cannot tell a server
            // refusal from a request that threw.
            if (response.getCode() != 200)
                response = null;
        } catch (Exception e) {
            AppLog.log(e);
            response = null;
        }
        return response;
    }

    protected void deliverStatus(EmptyResponse response) {
        super.onPostExecute(response);
        // This runs on the main thread. With no listener, the response is discarded.
        if (listener != null)
            listener.onLoaded(response);
    }

    @Override
    protected EmptyResponse doInBackground(UserInfoRequest[] params) {
        return fetchStatus(params);
    }

    @Override
    protected void onPostExecute(EmptyResponse response) {
        deliverStatus(response);
    }
}
