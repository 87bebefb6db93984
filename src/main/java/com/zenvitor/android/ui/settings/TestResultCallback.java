/*
 * Receives speed test results and updates the fragment held by its StartTestClickListener. It
 * restores the start button, then either leaves the screen after a cancel or shows and caches the
 * results, and finally clears keep-screen-on.
 */
package com.zenvitor.android.ui.settings;

import android.view.View;
import android.view.WindowManager;

import com.zenvitor.android.ProgramController;
import com.zenvitor.android.R;
import com.zenvitor.android.help_classes.AppUtils;
import com.zenvitor.android.help_classes.SpeedTestListener;
import com.zenvitor.android.help_classes.SpeedTestResult;
import com.zenvitor.android.help_classes.TestType;

import java.util.Map;

class TestResultCallback implements SpeedTestListener {
	final StartTestClickListener clickListener;

	TestResultCallback(StartTestClickListener clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	public void onResultsReady(Map<TestType, SpeedTestResult> testResultMap) {
		this.clickListener.fragment.btnStartTest.setVisibility(View.VISIBLE);
		this.clickListener.fragment.pnlProgress.setVisibility(View.GONE);

		// After a cancel, the start time is reset to the unknown label and event type 0 leaves the
		// screen. On a normal finish, a null map leaves any earlier results shown.
		if (this.clickListener.fragment.cancelRequested) {
			ProgramController.deviceName = AppUtils.getContext().getString(R.string.unknown);
			if (this.clickListener.fragment.listener != null) {
				this.clickListener.fragment.listener.onChanged(this.clickListener.fragment, 0, null);
			}
		} else {
			if (testResultMap != null) {
				this.clickListener.fragment.showResults(testResultMap);
				ProgramController.stateByType = testResultMap;
			}
		}
		
		this.clickListener.activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}
}
