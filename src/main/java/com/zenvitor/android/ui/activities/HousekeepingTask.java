/*
 * Migration task started from the housekeeping activity, whose result decides what happens next.
 * When it finishes, it logs a success or failure event to analytics and clears the activity's
 * reference to the task. On success it sends a local maintenance broadcast and restarts the app at
 * the splash screen, passing on the activity's extras.
 */
package com.zenvitor.android.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.zenvitor.android.authorize.AuthResponse;
import com.zenvitor.android.help_classes.config.AppPreferences;
import com.zenvitor.android.migration.MigrationTask;
import com.zenvitor.android.analytics.AnalyticsTracker;

import java.util.HashMap;
import java.util.Map;

class HousekeepingTask extends MigrationTask {
	HousekeepingTask(ActivityHouseKeeping activity, int requestCode) {
		this.activity = activity;
		this.requestCode = requestCode;
	}

	final ActivityHouseKeeping activity;
	final int requestCode;

	protected void onHousekeepingResult(Boolean result) {
		super.onPostExecute(result);

		//Analytics
		Map<String, String> params = new HashMap<>();
		// The event key joins the request code and the installation protocol, so request 3 with
		// protocol 2 gives the key "Do 3-2".
		params.put(String.format("Do %s-%s", String.valueOf(requestCode), String.valueOf(AppPreferences.instance.getInstallationProtocol())), result ? "Success" : "Failed");
		AnalyticsTracker.logEventWithParams("Action Housekeeping", params);

		// This is cleared before the success check, so the activity stops holding the finished
		// task even when the run failed.
		activity.housekeepingTask = null;
		// The isFinishing check keeps a closing activity from broadcasting or starting the splash
		// screen.
		if (result && !activity.isFinishing()) {
			Bundle bundle = new Bundle();
			bundle.putString("Maintenance", AuthResponse.DEFAULT.toString());
			Intent intent = new Intent().setAction("ActionMaintenance").putExtras(bundle);
			LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
			Intent intentNext = new Intent(activity, ActivitySplash.class);
			if (activity.extras != null)
				intentNext.putExtras(activity.extras);
			// These flags start the splash screen in a new task and clear the existing back stack,
			// and finish() then closes this activity.
			intentNext.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
			activity.startActivity(intentNext);
			activity.finish();
		}
	}

	@Override
	protected void onPostExecute(Boolean result) {
		// The result is unboxed in the handler.
		onHousekeepingResult(result);
	}
}
