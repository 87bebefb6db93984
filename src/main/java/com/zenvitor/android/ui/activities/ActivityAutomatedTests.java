/*
 * A developer screen that collects an email, a password and two pulse IDs, then starts or cancels
 * a SessionController test run with them. onClick validates the inputs, saves them to the
 * developer settings and starts the runner. The runner reports back through onRunStarted, log and
 * onCancel, and log and onCancel hop onto the UI thread with View.post. While a run is active, the
 * elapsed time is redrawn once a second by reposting tickTask through getServices. The inputs are
 * locked for the length of the run, and the screen is kept on.
 */
package com.zenvitor.android.ui.activities;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvitor.android.R;
import com.zenvitor.android.help_classes.AppUtils;
import com.zenvitor.android.help_classes.DateUtils;
import com.zenvitor.android.help_classes.DeveloperSettings;
import com.zenvitor.android.help_classes.config.AppPreferences;
import com.zenvitor.android.session.ChatSessionManager;
import com.zenvitor.android.session.SessionController;
import com.zenvitor.android.session.LoginTestListener;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Test screen with one start/cancel button. It is also the LoginTestListener that receives the
 * runner's start, log and cancel callbacks.
 */
public class ActivityAutomatedTests extends ActivityBase implements View.OnClickListener, LoginTestListener {
	EditText logView;
	TextView timeView;
	Button actionButton;
	EditText emailField, passwordField, pulseIdAsiaField, pulseIdChinaField;
	/**
	 * Set true in onResume and false in onPause; it is public and static, so it can be read
	 * without an instance of this screen.
	 */
	public static final AtomicBoolean resumed = new AtomicBoolean(false);

	/**
	 * Wall-clock milliseconds at which the current run started; getServices subtracts it from the
	 * current time to get the elapsed duration.
	 */
	long startTime = 0;
	Handler handler = new Handler();
	Runnable tickTask = new AutomatedTestsTask(this);
	private SessionController testRunner;
	/**
	 * Guards onClick against re-entry while it is handling a start or stop; it is cleared at the
	 * end of every handled click.
	 */
	private boolean busy;

	private void bindViews() {
		timeView = (TextView) findViewById(R.id.txtTime);
		logView = (EditText) findViewById(R.id.txtLog);
		actionButton = (Button) findViewById(R.id.btnAction);
		emailField = (EditText) findViewById(R.id.etxtEnterEmail);
		passwordField = (EditText) findViewById(R.id.etxtEnterPassword);
		pulseIdAsiaField = (EditText) findViewById(R.id.etxtPulseIdAsia);
		pulseIdChinaField = (EditText) findViewById(R.id.etxtPulseIdChina);
	}

	/**
	 * Pre-fills the four inputs from the saved developer settings, so values saved by the last
	 * successful start reappear.
	 */
	private void fillFields() {
		logView.setText("");
		actionButton.setOnClickListener(this);

		DeveloperSettings dset = AppPreferences.instance.getServerSettings();
		emailField.setText(dset.getAtEmail());
		passwordField.setText(dset.getAtPass());
		pulseIdAsiaField.setText(dset.getAtAsiaId());
		pulseIdChinaField.setText(dset.getAtChinaId());
	}

	/**
	 * Trims each field and writes the trimmed text back, then checks the fields in order and stops
	 * at the first failure with a toast. For example, " 200 " becomes "200" and passes the Asia
	 * check.
	 */
	private boolean validateInputs() {

		emailField.setText(emailField.getText().toString().trim());
		if (TextUtils.isEmpty(emailField.getText().toString().trim())) {
			Toast.makeText(AppUtils.getContext(), "Email is empty. Please input email before START.", Toast.LENGTH_SHORT).show();
			return false;
		}

		passwordField.setText(passwordField.getText().toString().trim());
		if (TextUtils.isEmpty(passwordField.getText().toString().trim())) {
			Toast.makeText(AppUtils.getContext(), "Password is empty. Please input password before START.", Toast.LENGTH_SHORT).show();
			return false;
		}

		String asiaId = pulseIdAsiaField.getText().toString().trim();
		pulseIdAsiaField.setText(asiaId);
		if (TextUtils.isEmpty(asiaId)) {
			Toast.makeText(AppUtils.getContext(), "Pulse ID Asia is empty. Please input Pulse ID Asia before START.", Toast.LENGTH_SHORT).show();
			return false;
		} else if (!asiaId.equals("202") && !asiaId.equals("200")) {
			Toast.makeText(AppUtils.getContext(), "Invalid Pulse ID Asia.", Toast.LENGTH_SHORT).show();
			return false;
		}

		String chinaId = pulseIdChinaField.getText().toString().trim();
		pulseIdChinaField.setText(chinaId);
		if (TextUtils.isEmpty(chinaId)) {
			Toast.makeText(AppUtils.getContext(), "Pulse Id China is empty. Please input Pulse ID China before START.", Toast.LENGTH_SHORT).show();
			return false;
		} else if (!chinaId.equals("252") && !chinaId.equals("250")) {
			Toast.makeText(AppUtils.getContext(), "Invalid Pulse ID China.", Toast.LENGTH_SHORT).show();
			return false;
		}

		return true;
	}

	/**
	 * Locks the inputs, records the start time, shows a zero duration and schedules the first
	 * one-second tick. It also keeps the screen on and turns the button into a red cancel button.
	 */
	@Override
	public void onRunStarted() {
		emailField.setEnabled(false);
		passwordField.setEnabled(false);
		pulseIdAsiaField.setEnabled(false);
		pulseIdChinaField.setEnabled(false);

		startTime = System.currentTimeMillis();
		timeView.setText(DateUtils.formatDuration(System.currentTimeMillis() - startTime));
		handler.postDelayed(tickTask, 1000);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		actionButton.setBackgroundResource(R.drawable.skin_btn_red);
		actionButton.setText(R.string.cancel);
	}

	/**
	 * May be called off the UI thread, so the append is posted to the log view's message queue
	 * rather than done directly.
	 */
	@Override
	public void log(String text) {
		logView.post(new AppendLogRunnable(this, text));
	}

	/**
	 * Posts the stop handling onto the UI thread through the button, for the same reason as log.
	 */
	@Override
	public void onCancel() {
		actionButton.post(new AutomatedTestsStopTask(this));
	}

	/**
	 * A single button toggles the run. When idle it validates and starts; when running it stops
	 * the runner and restores the green start button and the editable fields.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == actionButton.getId()) {
			if (testRunner != null && !busy) {
				busy = true;
				if (!testRunner.isRunning()) {

					if (validateInputs()) {

						String strEmail = emailField.getText().toString();
						String strPassword = passwordField.getText().toString();
						String strAsiaPulseId = pulseIdAsiaField.getText().toString();
						String strChinaPulseId = pulseIdChinaField.getText().toString();

						// Inputs are saved before starting, so fillFields restores them the next
						// time the screen is created.
						DeveloperSettings dset = AppPreferences.instance.getServerSettings();
						dset.setAtEmail(strEmail);
						dset.setAtPass(strPassword);
						dset.setAtAsiaId(strAsiaPulseId);
						dset.setAtChinaId(strChinaPulseId);

						// The runner is configured with the validated values before start is
						// called.
						testRunner.configure(strEmail, strPassword, strAsiaPulseId, strChinaPulseId);
						logView.setText("");
						getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
						actionButton.setBackgroundResource(R.drawable.skin_btn_red);
						actionButton.setText(R.string.cancel);

						emailField.setEnabled(false);
						passwordField.setEnabled(false);
						pulseIdAsiaField.setEnabled(false);
						pulseIdChinaField.setEnabled(false);
						testRunner.start();
					}

				} else {
					testRunner.stop();
					getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
					actionButton.setBackgroundResource(R.drawable.skin_btn_green);
					actionButton.setText(R.string.start);
					emailField.setEnabled(true);
					passwordField.setEnabled(true);
					pulseIdAsiaField.setEnabled(true);
					pulseIdChinaField.setEnabled(true);
				}
				busy = false;
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_automated_tests);
		bindViews();
		fillFields();
		testRunner = new ChatSessionManager().setListener(this);
	}

	/**
	 * Leaving the screen always stops the runner and drops the keep-screen-on flag. The button and
	 * fields are not reset here.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		resumed.set(false);
		if (testRunner != null) {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			testRunner.stop();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		resumed.set(true);
	}

	/**
	 * Tick step: when there is no runner or it has stopped, pending ticks are removed and the
	 * timer ends. Otherwise the elapsed time is redrawn and the next tick is scheduled one second
	 * later.
	 */
	final void getServices() {
		if (testRunner == null || !testRunner.isRunning()) {
			handler.removeCallbacks(tickTask);
		} else {
			timeView.setText(DateUtils.formatDuration(System.currentTimeMillis() - startTime));
			timeView.invalidate();
			handler.postDelayed(tickTask, 1000);
		}
	}
}
