/*
 * Settings screen that shows device and build details, runs a network speed test, then lists
 * latency, transfer times and speeds for each server group. The start button opens a dialog whose
 * OK handler starts the test. Results arrive through TestResultCallback, which calls showResults
 * and caches the map in ProgramController.stateByType for onResume to replay. Running state lives
 * in the static NetworkSpeedTester.running, so onResume, onPause and the back button all check it
 * to restore the progress panel, cancel the test or leave. Views are looked up in onViewCreated,
 * so initViews must run before bindInfo and before any handler touches the view fields.
 */
package com.zenvitor.android.ui.settings;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.zenvitor.android.ProgramController;
import com.zenvitor.android.R;
import com.zenvitor.android.analytics.AnalyticsTracker;
import com.zenvitor.android.device.DeviceInfo;
import com.zenvitor.android.help_classes.config.AppPreferences;
import com.zenvitor.android.help_classes.AppUtils;
import com.zenvitor.android.help_classes.ItemChangeListener;
import com.zenvitor.android.help_classes.NaviButtonRenderer;
import com.zenvitor.android.help_classes.NetworkSpeedTester;
import com.zenvitor.android.help_classes.SpeedTestResult;
import com.zenvitor.android.help_classes.TestType;
import com.zenvitor.android.model.MainTab;
import com.zenvitor.android.ui.activities.SettingsTab;
import com.zenvitor.android.ui.custom.ControlSpriteAnimator;
import com.zenvitor.android.ui.dialogs.DialogFactory;

import java.util.Map;

public class TestConnectionFragment extends Fragment implements OnClickListener, ItemChangeListener, TutorialNavigable {

	private TextView deviceInfo, serverInfo, centralInfo, sessionInfo, chatInfo, fileStorageInfo, testConnectionInfo;
	private View btnBack;
	/**
	 * Package-visible so StartTestClickListener and TestResultCallback can toggle them, always
	 * setting the two to opposite visibilities.
	 */
	View btnStartTest, pnlProgress;
	private LayoutInflater inflater;
	/**
	 * Set when back is pressed during a running test; the result callback then leaves the screen
	 * instead of showing results. onResume resets it to false.
	 */
	boolean cancelRequested;
	ControlSpriteAnimator progressAnimator;
	/**
	 * Receives navigation events: type 0 is sent to leave the screen, either from back with no
	 * test running or after a cancelled test reports.
	 */
	ItemChangeListener listener;
	
	
	/**
	 * Every lookup goes through getView(), so this only works once the view exists; the progress
	 * panel stays hidden until a test starts.
	 */
	private void initViews() {
		
		btnBack = this.getView().findViewById(R.id.btnBack);
		btnStartTest = this.getView().findViewById(R.id.btnStartTest);
		
		this.deviceInfo = (TextView) this.getView().findViewById(R.id.txtDeviceInfo);
		this.serverInfo = (TextView) this.getView().findViewById(R.id.txtServerInfo);
		this.centralInfo = (TextView) this.getView().findViewById(R.id.txtCentralInfo);
		this.sessionInfo = (TextView) this.getView().findViewById(R.id.txtSessionInfo);
		this.chatInfo = (TextView) this.getView().findViewById(R.id.txtChatInfo);
		this.fileStorageInfo = (TextView) this.getView().findViewById(R.id.txtFileStorageInfo);
		this.testConnectionInfo = (TextView) this.getView().findViewById(R.id.txtTestConnectionInfo);
		this.pnlProgress = this.getView().findViewById(R.id.pnlProgress);
		this.pnlProgress.setBackgroundResource(R.drawable.skin_back_white_transparency);
		this.pnlProgress.setVisibility(View.GONE);
		
		this.progressAnimator = (ControlSpriteAnimator) this.pnlProgress.findViewById(R.id.progress);
		this.progressAnimator.setProgressStyle(this.progressAnimator.createDefaultStyle());
		
	}
	
	/**
	 * Builds one text block per server group, each line showing the average duration and successes
	 * over runs. The map must hold an entry for every TestType read here, since each lookup result
	 * is dereferenced directly.
	 */
	void showResults(Map<TestType, SpeedTestResult> testResults) {
		
		SpeedTestResult testResult;
		
		// Reprints the start time that StartTestClickListener stored in
		// ProgramController.deviceName.
		this.testConnectionInfo.setText(String.format("Internet Connection: WiFi\n" +
				"Start test: %s", ProgramController.deviceName));
		
		//Central Server Results
		String centralServerResult = "";
		
		testResult = testResults.get(TestType.CENTRAL_SERVER_EMPTY);
		centralServerResult += String.format("Latency (Avg.): %s \t\tValid: %s/%s\n",
				testResult.getDuration(),
				testResult.getSuccessCount(),
				testResult.getRunCount());
		
		testResult = testResults.get(TestType.CENTRAL_SERVER_SMALL);
		centralServerResult += String.format("10 Kb data (Avg.): %s \t\tValid: %s/%s\n" ,
				testResult.getDuration(),
				testResult.getSuccessCount(),
				testResult.getRunCount());
		
		testResult = testResults.get(TestType.CENTRAL_SERVER_MEDIUM);
		centralServerResult += String.format("100 Kb data (Avg.): %s \t\tValid: %s/%s" ,
				testResult.getDuration(),
				testResult.getSuccessCount(),
				testResult.getRunCount());
		
		this.centralInfo.setText(centralServerResult);
		
		//Session Server Results
		String sessionServerResults = "";
		
		testResult = testResults.get(TestType.SESSION_SERVER_EMPTY);
		sessionServerResults += String.format("Latency (Avg.): %s \t\tValid: %s/%s\n",
				testResult.getDuration(),
				testResult.getSuccessCount(),
				testResult.getRunCount());
		
		testResult = testResults.get(TestType.SESSION_SERVER_SMALL);
		sessionServerResults += String.format("10 Kb data (Avg.): %s \t\tValid: %s/%s\n" ,
				testResult.getDuration(),
				testResult.getSuccessCount(),
				testResult.getRunCount());
		
		testResult = testResults.get(TestType.SESSION_SERVER_MEDIUM);
		sessionServerResults += String.format("100 Kb data (Avg.): %s \t\tValid: %s/%s" ,
				testResult.getDuration(),
				testResult.getSuccessCount(),
				testResult.getRunCount());
		
		this.sessionInfo.setText(sessionServerResults);
		
		//Chat Server Results
		String chatServerResults = "";
		
		testResult = testResults.get(TestType.CHAT_SERVER_EMPTY);
		chatServerResults += String.format("Latency (Avg.): %s \t\tValid: %s/%s\n",
				testResult.getDuration(),
				testResult.getSuccessCount(),
				testResult.getRunCount());
		
		testResult = testResults.get(TestType.CHAT_SERVER_SMALL);
		chatServerResults += String.format("10 Kb data (Avg.): %s \t\tValid: %s/%s\n" ,
				testResult.getDuration(),
				testResult.getSuccessCount(),
				testResult.getRunCount());
		
		testResult = testResults.get(TestType.CHAT_SERVER_MEDIUM);
		chatServerResults += String.format("100 Kb data (Avg.): %s \t\tValid: %s/%s" ,
				testResult.getDuration(),
				testResult.getSuccessCount(),
				testResult.getRunCount());
		
		this.chatInfo.setText(chatServerResults);
		
		//Chat Server File Download & Upload Results
		String uploadDownloadSmallResults = "";
		
		SpeedTestResult downloadSmaillResult = testResults.get(TestType.DOWNLOAD_FILE_SMALL);
		SpeedTestResult uploadSmaillResult = testResults.get(TestType.UPLOAD_FILE_SMALL);;
		
		uploadDownloadSmallResults += String.format("100 Kb file download: %s \t\tValid: %s/%s\n" ,
				downloadSmaillResult.getDuration(),
				downloadSmaillResult.getSuccessCount(),
				downloadSmaillResult.getRunCount());
		
		testResult = uploadSmaillResult;
		uploadDownloadSmallResults += String.format("100 Kb file upload: %s \t\tValid: %s/%s\n" ,
				testResult.getDuration(),
				testResult.getSuccessCount(),
				testResult.getRunCount());
		
		
		float payloadSizeDownload = 100;
		// Duration is treated as milliseconds, and dividing by 1000f gives seconds: 100 Kb over
		// 500 ms gives 100 / 0.5 = 200 Kb/s. Because the division is in float, a zero duration
		// yields Infinity instead of throwing.
		float downloadSpeed = payloadSizeDownload / (downloadSmaillResult.getDuration()/1000f); 
		
		float payloadSizeUpload = 100;
		float uploadSpeed = payloadSizeUpload / (uploadSmaillResult.getDuration()/1000f);
		
		uploadDownloadSmallResults += String.format("100 Kb file speed: %s Kb/s /%s Kb/s\n\n" , downloadSpeed, uploadSpeed);
		
		SpeedTestResult downloadMediumResult = testResults.get(TestType.DOWNLOAD_FILE_MEDIUM);
		SpeedTestResult uploadMediumResult = testResults.get(TestType.UPLOAD_FILE_MEDIUM);;
		
		uploadDownloadSmallResults += String.format("1 Mb file download: %s \t\tValid: %s/%s\n" ,
				downloadMediumResult.getDuration(),
				downloadMediumResult.getSuccessCount(),
				downloadMediumResult.getRunCount());
		
		testResult = uploadMediumResult;
		uploadDownloadSmallResults += String.format("1 Mb file upload: %s \t\tValid: %s/%s\n" ,
				testResult.getDuration(),
				testResult.getSuccessCount(),
				testResult.getRunCount());
		
		// Same calculation for the 1 Mb payload, counted as 1024 Kb: 2000 ms gives 1024 / 2 = 512
		// Kb/s.
		payloadSizeDownload = 1024;
		downloadSpeed = payloadSizeDownload / (downloadMediumResult.getDuration()/1000f); 
		
		payloadSizeUpload = 1024;
		uploadSpeed = payloadSizeUpload / (uploadMediumResult.getDuration()/1000f);
		
		uploadDownloadSmallResults += String.format("1 Mb file speed: %s Kb/s /%s Kb/s" , downloadSpeed, uploadSpeed);
		
		this.fileStorageInfo.setText(uploadDownloadSmallResults);
	}
	
	/**
	 * Fills the header, device model, OS version and build name, and wires both buttons to
	 * onClick. It relies on initViews having assigned the view fields first.
	 */
	private void bindInfo() {
		this.getView().findViewById(R.id.line).setBackgroundColor(NaviButtonRenderer.INSTANCE.getNaviColor(MainTab.SETTINGS, true));
		((TextView)this.getView().findViewById(R.id.txtHeader)).setText(AppUtils.getContext().getString(R.string.test_connection));
		
		this.btnBack.setOnClickListener(this);
		this.btnStartTest.setOnClickListener(this);
		
		String deviceInfo = String.format("Device: %s\nOS Version: %s", 
				DeviceInfo.getModel(), 
				DeviceInfo.getOsVersion());
		
		this.deviceInfo.setText(deviceInfo);
		
		// server info
		String serverInfo = String.format("Server: %s", AppUtils.getBuildTypeName(AppPreferences.instance.getBuild()));
		this.serverInfo.setText(serverInfo);
		
		// test connection info
		this.testConnectionInfo.setText(String.format("Internet Connection: WiFi\n" +
				"Start test: %s", ProgramController.deviceName));
	}
	
	/**
	 * Shows the information dialog only when no test is running and the fragment is attached. Its
	 * OK button starts the test through StartTestClickListener, while Cancel is given no listener.
	 */
	private void showAboutDialog() {
		if (!NetworkSpeedTester.running) {
			Activity activity = getActivity();
			if (activity != null) {
				DialogFactory.showDialog(activity, AppUtils.getContext().getString(R.string.information),
					AppUtils.getContext().getString(R.string.about_test_connection), 
					AppUtils.getContext().getString(R.string.ok),	new StartTestClickListener(this, activity), null, 
					null, "Cancel", null);
			}
		}
	}

	// TutorialNavigable
	@Override
	public void setMessageListener(ItemChangeListener msgListener) {
		// Used by onClick and TestResultCallback to send navigation events.
		this.listener = msgListener;
	}
	// TutorialNavigable
	@Override
	public void setSelection(Object arg) {
		

	}
	// ItemChangeListener
	@Override
	public void onChanged(Object sender, int type, Object data) {
		
	}
	// TutorialNavigable
	@Override
	public boolean onKeyEvent(int keyCode, KeyEvent event) {
		return false;
	}
	@Override
	public int getTabId() {
		return SettingsTab.TEST_CONNECTION.getValue();
	}
	@Override
	public void onClick(View v) {

		
		// Back during a running test only requests cancellation and sets cancelRequested;
		// TestResultCallback leaves the screen once the tester reports. With no test running, it
		// leaves at once with event type 0.
		if (v.getId() == this.btnBack.getId()){
			if (NetworkSpeedTester.running) {
				NetworkSpeedTester.cancel();
				cancelRequested = true;
			} else if (this.listener != null)
				this.listener.onChanged(this, 0, null);
		} else if (v.getId() == btnStartTest.getId()) {
			// Start opens a confirmation dialog instead of starting the test directly.
			showAboutDialog();
		}		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	
	this.inflater = inflater;
	// Inflated without attaching to the container; views are looked up later in onViewCreated.
	return this.inflater.inflate(R.layout.fragment_testconnectionsettings, null);
	}
	@Override
	public void onPause() {
		super.onPause();
		// Clears keep-screen-on and cancels a running test; cancelRequested is not set here, so
		// the callback treats the end as a normal finish.
		this.getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		if (NetworkSpeedTester.running) {
			NetworkSpeedTester.cancel();
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		AnalyticsTracker.logScreen("Show Test Connections");
		
		// Rebuilds the button, panel and keep-screen-on state from the static running flag, which
		// can still be true when the fragment comes back.
		cancelRequested = false;
		this.btnStartTest.setVisibility(NetworkSpeedTester.running ? View.GONE : View.VISIBLE);
		this.pnlProgress.setVisibility(NetworkSpeedTester.running ? View.VISIBLE : View.GONE);
		if (NetworkSpeedTester.running) {
			this.getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			progressAnimator.start();
		}
		// Replays the last completed results cached by TestResultCallback.
		if (ProgramController.stateByType != null) {
			showResults(ProgramController.stateByType);
		}
		
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// initViews must come before bindInfo, which uses the fields it assigns.
		initViews();
		bindInfo();
	}
}
