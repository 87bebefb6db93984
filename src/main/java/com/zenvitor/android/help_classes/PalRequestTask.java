package com.zenvitor.android.help_classes;

import android.os.AsyncTask;

import com.zenvitor.android.network.request.ProfileRequest;
import com.zenvitor.android.net.response.GenericResponse;

/**
 * Sends one ProfileRequest off the main thread and reports success to the callback.
 */
final class PalRequestTask extends AsyncTask<ProfileRequest, Integer, Boolean> {
	
	final ResultCallback callback;
	PalRequestTask(ResultCallback _callback) {
		callback = _callback;
	}

	/**
	 * Only args[0] is sent. Any exception, including a failed cast or a null response, gives
	 * false, so the result is never null.
	 */
	protected Boolean runRequest(ProfileRequest... args) {
		try {
			// обработка запроса
			GenericResponse result = (GenericResponse) args[0].send();
			return result.isSuccess();
		} catch (Exception e) {
			AppLog.log(e);
			return false;
		}
	}
	
	/**
	 * Runs from onPostExecute, so the callback is called on the main thread; a null callback is
	 * skipped.
	 */
	protected void deliverResult(Boolean result) {
		super.onPostExecute(result);

        if(callback != null)
            callback.onResult(result);
	}
	
	@Override
	protected Boolean doInBackground(ProfileRequest... args) {
		return runRequest(args);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		deliverResult(result);
	}
}
