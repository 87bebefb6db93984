package com.zenvitor.android.servers.web.sync;

import android.os.AsyncTask;

import com.zenvitor.android.help_classes.AppLog;
import com.zenvitor.android.network.request.ChangePasswordRequest;
import com.zenvitor.android.net.response.StatusReasonResponse;
import com.zenvitor.android.servers.central.listeners.OnTrackLoadedListener;

/**
 * Runs one change-password request in the background and reports the response. Only the first
 * request is executed.
 */
class InfoFetchTask extends AsyncTask<ChangePasswordRequest, Integer, StatusReasonResponse> {
    final ServiceTasks owner;
    final OnTrackLoadedListener listener;

    InfoFetchTask(ServiceTasks owner, OnTrackLoadedListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    protected StatusReasonResponse fetchInfo(ChangePasswordRequest[] params) {
        StatusReasonResponse response = null;
        try {
            response = (StatusReasonResponse) params[0].execute();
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

    protected void deliverInfo(StatusReasonResponse response) {
        super.onPostExecute(response);
        // This runs on the main thread. With no listener, the response is discarded.
        if (listener != null)
            listener.onLoaded(response);
    }

    @Override
    protected StatusReasonResponse doInBackground(ChangePasswordRequest[] params) {
        return fetchInfo(params);
    }

    @Override
    protected void onPostExecute(StatusReasonResponse result) {
        deliverInfo(result);
    }
}
