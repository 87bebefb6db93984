package com.zenvitor.android.ui.activities;

import android.os.Bundle;
import android.view.Window;

import com.zenvitor.android.R;
import com.zenvitor.android.intents.InstallUpdatesIntent;
import com.zenvitor.android.servers.session.JsonSession;
import com.zenvitor.android.ui.custom.DialogController;
import com.zenvitor.android.ui.custom.LoadingDialogController;

import java.util.List;

/**
 * Applies the session commands the server sent ("Commands", a JSON array) under a progress
 * dialog, then closes.
 */
public class ActivityInstallUpdates extends ActivityBase {
	boolean installing;
	long startTime;
	private List<JsonSession> commands;
	private LoadingDialogController progressView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_install_updates);
		commands = new InstallUpdatesIntent(getIntent()).getCommands();
		// Posted, so the progress dialog opens over a laid-out window.
		findViewById(R.id.pnlRoot).post(new InstallUpdatesRunnable(this));
	}

	final void startInstall() {
		if (!installing)
			new SessionUpdateTask(this).execute(commands);
	}

	final void showProgress() {
		setProgressVisible(true);
	}

	final void hideProgress() {
		setProgressVisible(false);
	}

	@Override
	protected DialogController getProgressView() {
		if (progressView == null)
			progressView = new LoadingDialogController(this);
		return progressView;
	}

	/** Back is ignored while the commands are applied. */
	@Override
	public void onBackPressed() {
		if (!installing)
			super.onBackPressed();
	}
}
