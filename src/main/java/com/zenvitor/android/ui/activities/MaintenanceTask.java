/*
 * Migration task owned by the maintenance activity. When it succeeds and the activity is still
 * open, it sends a local "ActionMaintenance" broadcast that carries the default auth response's
 * text under "Maintenance".
 */
package com.zenvitor.android.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.zenvitor.android.authorize.AuthResponse;
import com.zenvitor.android.migration.MigrationTask;

class MaintenanceTask extends MigrationTask {

	MaintenanceTask(ActivityMaintenance activity) {
		this.activity = activity;
	}

	final ActivityMaintenance activity;

	protected void onMaintenanceResult(Boolean result) {
		super.onPostExecute(result);
		if (result && !activity.isFinishing()) {
			Bundle bundle = new Bundle();
			bundle.putString("Maintenance", AuthResponse.DEFAULT.toString());
			Intent intent = new Intent().setAction("ActionMaintenance").putExtras(bundle);
			LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
		}
	}

	/**
	 * All post-execute handling goes through onMaintenanceResult, which runs the parent's
	 * onPostExecute first.
	 */
	@Override
	protected void onPostExecute(Boolean result) {
		onMaintenanceResult(result);
	}
}
