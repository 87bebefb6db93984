/*
 * Runs one UserByEmailRequest off the main thread and hands the result to an optional listener in
 * onPostExecute. Only the first request passed to execute is used. An unsuccessful response or any
 * exception yields null, so the listener must handle null.
 */
package com.zenvitor.android.servers.web.sync;

import android.os.AsyncTask;

import com.zenvitor.android.help_classes.AppLog;
import com.zenvitor.android.network.request.UserByEmailRequest;
import com.zenvitor.android.net.response.RawResponse;
import com.zenvitor.android.servers.central.listeners.OnPlaylistLoadedListener;

class ProfileTask extends AsyncTask<UserByEmailRequest, Integer, RawResponse> {
	final ServiceTasks owner;
	final OnPlaylistLoadedListener listener;

	ProfileTask(ServiceTasks owner, OnPlaylistLoadedListener listener) {
		this.owner = owner;
		this.listener = listener;
	}

	protected RawResponse loadProfile(UserByEmailRequest[] params) {
		RawResponse orgResponse;
		try {
			orgResponse = params[0].execute();
			if (!orgResponse.isSuccess())
				orgResponse = null;
		} catch (Exception e) {
			AppLog.log(e);
			orgResponse = null;
		}
		return orgResponse;
	}

	protected void notifyProfile(RawResponse orgResponse) {
		// The base AsyncTask onPostExecute runs before the listener is told; a null listener is
		// skipped.
		super.onPostExecute(orgResponse);
		if (this.listener != null) {
			this.listener.onLoaded(orgResponse);
		}
	}

	@Override
	protected RawResponse doInBackground(UserByEmailRequest... params) {
		return loadProfile(params);
	}

	@Override
	protected void onPostExecute(RawResponse orgResponse) {
		notifyProfile(orgResponse);
	}
}
