/*
 * Background task that checks on an executor thread whether the user is authorized, then passes
 * the result to ActivitySplash.onAuthChecked for the runnable's splash activity.
 */
package com.zenvitor.android.ui.activities;

import android.os.AsyncTask;

import com.zenvitor.android.authorize.Authorizer;

class SplashAuthorizeTask extends AsyncTask<Void, Void, Boolean> {
	final SplashRunnable runner;

	SplashAuthorizeTask(SplashRunnable runner) {
		this.runner = runner;
	}

	@Override protected Boolean doInBackground(Void... params) {
		return Authorizer.isAuthorized();
	}

	@Override protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		ActivitySplash.onAuthChecked(runner.splash, result);
	}
}
