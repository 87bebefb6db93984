package com.zenvitor.android.servers.web.sync;

import android.os.AsyncTask;

import com.zenvitor.android.help_classes.AppLog;
import com.zenvitor.android.network.request.ChangeEmailRequest;
import com.zenvitor.android.net.response.StatusResponse;
import com.zenvitor.android.servers.central.listeners.OnGroupLoadedListener;

/**
 * Runs one change-email request in the background and reports the response. Only the first request
 * is executed.
 */
class ProfileFetchTask extends AsyncTask<ChangeEmailRequest, Integer, StatusResponse> {
    final ServiceTasks owner;
    final OnGroupLoadedListener listener;

    ProfileFetchTask(ServiceTasks owner, OnGroupLoadedListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    protected StatusResponse fetchProfile(ChangeEmailRequest[] params) {
        StatusResponse response = null;
        try {
            response = (StatusResponse) params[0].execute();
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

    protected void deliverProfile(StatusResponse response) {
        super.onPostExecute(response);
        // This runs on the main thread. With no listener, the response is discarded.
        if (listener != null)
            listener.onLoaded(response);
    }

    @Override
    protected StatusResponse doInBackground(ChangeEmailRequest[] params) {
        return fetchProfile(params);
    }

    @Override
    protected void onPostExecute(StatusResponse result) {
        deliverProfile(result);
    }
}
