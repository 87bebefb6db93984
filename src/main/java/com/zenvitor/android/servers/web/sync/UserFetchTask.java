package com.zenvitor.android.servers.web.sync;

import android.os.AsyncTask;

import com.zenvitor.android.help_classes.AppLog;
import com.zenvitor.android.network.request.UserUpdateRequest;
import com.zenvitor.android.net.response.UserResponse;
import com.zenvitor.android.servers.central.IUser;
import com.zenvitor.android.servers.central.JUser;
import com.zenvitor.android.servers.central.UserListener;

/**
 * Runs one user update request in the background. Only the first request in the params is
 * executed.
 */
class UserFetchTask extends AsyncTask<UserUpdateRequest, Integer, IUser> {
    final ServiceTasks owner;
    final UserListener listener;

    UserFetchTask(ServiceTasks owner, UserListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    protected IUser fetchUser(UserUpdateRequest[] params) {
        JUser user = null;
        try {
            UserResponse response = params[0].execute();
            // A code other than 200, or any exception, leaves the user null, so the listener
            // receives null for every kind of failure.
            if (response.getCode() == 200)
                user = response.getUser();
        } catch (Exception e) {
            AppLog.log(e);
        }
        return user;
    }

    protected void deliverUser(IUser user) {
        super.onPostExecute(user);
        if (listener != null) {
            // This runs on the main thread. With no listener, the user is discarded.
            listener.onUser(user);
        }
    }

    @Override
    protected IUser doInBackground(UserUpdateRequest[] params) {
        return fetchUser(params);
    }

    @Override
    protected void onPostExecute(IUser user) {
        deliverUser(user);
    }
}
