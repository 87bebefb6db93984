/*
 * Runs one AuthRequest in the background and reports to an optional listener whether the server
 * answered with code 200. Any exception, including a response that is not a JsonBaseResponse, is
 * logged and reported as false, so the listener never receives null.
 */
package com.zenvitor.android.servers.web.sync;

import android.os.AsyncTask;

import com.zenvitor.android.help_classes.AppLog;
import com.zenvitor.android.network.request.AuthRequest;
import com.zenvitor.android.net.response.JsonBaseResponse;
import com.zenvitor.android.servers.central.BooleanListener;

class StatusCheckTask extends AsyncTask<AuthRequest, Integer, Boolean> {
	final ServiceTasks owner;
	final BooleanListener listener;

	StatusCheckTask(ServiceTasks owner, BooleanListener listener) {
		this.owner = owner;
		this.listener = listener;
	}

	protected Boolean checkStatus(AuthRequest[] params) {
		boolean result = false;
		try {
			JsonBaseResponse response = (JsonBaseResponse) params[0].execute();
			result = response.getCode() == 200;
		} catch (Exception e) {
			AppLog.log(e);
		}
		return result;
	}

	@Override
	protected Boolean doInBackground(AuthRequest... params) {
		return checkStatus(params);
	}

	@Override
	protected void onPostExecute(Boolean isValid) {
		notifyStatus(isValid);
	}

	protected void notifyStatus(Boolean isValid) {
		super.onPostExecute(isValid);
		if (this.listener != null)
			this.listener.onChanged(isValid);
	}
}
