package com.zenvitor.android.servers.web.sync;

import android.os.AsyncTask;

import com.zenvitor.android.help_classes.AppLog;
import com.zenvitor.android.network.request.GetUserRequest;
import com.zenvitor.android.net.response.EmailStateResponse;
import com.zenvitor.android.servers.central.listeners.OnItemLoadedListener;

/**
 * Runs one get-user request in the background and reports the response. Only the first request is
 * executed.
 */
class SettingsFetchTask extends AsyncTask<GetUserRequest, Integer, EmailStateResponse> {
    final ServiceTasks owner;
    final OnItemLoadedListener listener;

    SettingsFetchTask(ServiceTasks owner, OnItemLoadedListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    protected EmailStateResponse fetchSettings(GetUserRequest[] params) {
        EmailStateResponse response = null;
        try {
            response = params[0].execute();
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

    protected void deliverSettings(EmailStateResponse response) {
        super.onPostExecute(response);
        // This runs on the main thread. With no listener, the response is discarded.
        if (listener != null)
            listener.onLoaded(response);
    }

    @Override
    protected EmailStateResponse doInBackground(GetUserRequest[] params) {
        return fetchSettings(params);
    }

    @Override
    protected void onPostExecute(EmailStateResponse result) {
        deliverSettings(result);
    }
}
