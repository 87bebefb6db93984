package com.zenvitor.android.session;

import android.os.AsyncTask;

import com.zenvitor.android.help_classes.AppLog;
import com.zenvitor.android.net.response.PlainResponse;
import com.zenvitor.android.network.request.PingRequest;

/**
 * Sends one monitor ping off the UI thread. A failed request gives null.
 */
class ProfileRequestTask extends AsyncTask<PingRequest, Void, PlainResponse> {
	@Override
	protected PlainResponse doInBackground(PingRequest... requests) {
		try {
			return requests[0].execute();
		} catch (Exception e) {
			AppLog.log(e);
			return null;
		}
	}
}
