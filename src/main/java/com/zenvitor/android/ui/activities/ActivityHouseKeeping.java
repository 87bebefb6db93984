package com.zenvitor.android.ui.activities;

import android.os.Bundle;
import android.view.Window;

import com.zenvitor.android.R;

/**
 * Brings local data of an older installation up to the current installation protocol, then
 * HousekeepingTask restarts the app from the splash screen with the extras it was given.
 */
public class ActivityHouseKeeping extends ActivityBase {
	/** The installation protocol that AuthManager expects; the task logs it with the old one. */
	private static final int TARGET_PROTOCOL = 3;

	/** The splash screen's extras, handed on under "What". */
	Bundle extras;
	HousekeepingTask housekeepingTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_housekeeping);
		extras = getIntent().getBundleExtra("What");

		housekeepingTask = new HousekeepingTask(this, TARGET_PROTOCOL);
		housekeepingTask.execute();
	}

	/**
	 * Until the migration has run, the stored reply is a protocol gate, which would open the
	 * maintenance screen over this one.
	 */
	@Override
	protected void refreshAuthorization() {
	}

	/** Back is ignored while the migration runs. */
	@Override
	public void onBackPressed() {
		if (housekeepingTask == null)
			super.onBackPressed();
	}
}
