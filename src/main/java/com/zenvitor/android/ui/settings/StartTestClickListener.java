/*
 * Starts a network speed test when the confirmation dialog's positive button is pressed. It swaps
 * the start button for the progress panel, keeps the screen on, stamps the start time, and runs
 * the tester on the shared pool with a callback that restores the UI.
 */
package com.zenvitor.android.ui.settings;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.view.View;
import android.view.WindowManager;

import com.zenvitor.android.ProgramController;
import com.zenvitor.android.help_classes.NetworkSpeedTester;
import com.zenvitor.android.servers.ExecutorPools;

import java.text.SimpleDateFormat;
import java.util.Calendar;

class StartTestClickListener implements OnClickListener {
	final TestConnectionFragment fragment;
	final Activity activity;

	StartTestClickListener(TestConnectionFragment fragment, Activity activity) {
		this.fragment = fragment;
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		fragment.btnStartTest.setVisibility(View.GONE);
		fragment.pnlProgress.setVisibility(View.VISIBLE);
		fragment.progressAnimator.start();
		
		activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		// The timestamp is stored in ProgramController.deviceName, which showResults and bindInfo
		// later print as the start time.
		ProgramController.deviceName = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSSZ").format(Calendar.getInstance().getTime());
		NetworkSpeedTester.startSpeedTest(new TestResultCallback(this)).executeOnExecutor(ExecutorPools.pool, new Integer[]{0});
	}
}
