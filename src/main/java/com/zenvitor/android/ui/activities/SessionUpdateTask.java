/*
 * Applies session updates in the background while the install activity shows progress, then hides
 * the progress and closes the activity.
 */
package com.zenvitor.android.ui.activities;

import android.os.AsyncTask;

import com.zenvitor.android.help_classes.AppLog;
import com.zenvitor.android.servers.session.JsonSession;
import com.zenvitor.android.servers.session.SessionManager;

import java.util.List;
import java.util.concurrent.TimeUnit;

class SessionUpdateTask extends AsyncTask<List<JsonSession>, Void, Void> {
	
	SessionUpdateTask(final ActivityInstallUpdates activity){
		this.activity = activity;
	}
	
	final ActivityInstallUpdates activity;

	@Override
	protected Void doInBackground(List<JsonSession>... params) {
		try{
			// Only the first list passed to execute is used; a failure is logged and the task
			// still finishes normally.
			SessionManager.applyUpdates(params[0]);
		}catch(Exception e){
			AppLog.log(e);
		}
		
		return null;
	}
	
	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		activity.installing = false;
		// Milliseconds since onPreExecute; progress stays up for at least 1500 ms, so a 400 ms run
		// sleeps 1100 ms before hiding.
		long dt = TimeUnit.MILLISECONDS.convert(System.nanoTime() - activity.startTime, TimeUnit.NANOSECONDS);
		if (dt < 1500)
			try { Thread.sleep(1500 - dt); } catch (InterruptedException e) { }
		activity.hideProgress();
		activity.finish();
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// installing and startTime are set in onPreExecute, before doInBackground starts.
		activity.installing = true;
		activity.startTime = System.nanoTime();
		activity.showProgress();
	}
}
