package com.zenvitor.android.ui.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.zenvitor.android.R;
import com.zenvitor.android.authorize.AuthManager;
import com.zenvitor.android.authorize.AuthResponse;
import com.zenvitor.android.help_classes.AppLog;
import com.zenvitor.android.ui.dialogs.DialogFactory;

/**
 * Shown while the server's status reply is not OK (maintenance, no connection, a version or
 * installation-protocol gate). It closes itself once the current reply is OK again; the gate
 * itself stays with AuthManager, which reopens this screen from any other one.
 */
public class ActivityMaintenance extends ActivityBase {
	private TextView titleView;
	private TextView messageView;
	private TextView infoView;
	private View progressView;
	private Button actionButton;
	private Button reloadButton;
	private Button clearButton;
	private Button detailsButton;
	private AuthResponse response;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_maintenance);

		titleView = (TextView) findViewById(R.id.txtTitle);
		messageView = (TextView) findViewById(R.id.txtMessage);
		infoView = (TextView) findViewById(R.id.txtInfo);
		progressView = findViewById(R.id.pbProgress);
		actionButton = (Button) findViewById(R.id.btnAction);
		reloadButton = (Button) findViewById(R.id.btnReload);
		clearButton = (Button) findViewById(R.id.btnClear);
		detailsButton = (Button) findViewById(R.id.btnDetails);

		actionButton.setOnClickListener(new ActionClickListener(this));
		reloadButton.setOnClickListener(new ReloadClickListener(this));
		clearButton.setOnClickListener(new ClearClickListener(this));
		detailsButton.setOnClickListener(new DetailsClickListener(this));
		findViewById(R.id.btnBack).setOnClickListener(new BackClickListener(this));
		findViewById(R.id.imgLogo).setOnClickListener(new RefreshClickListener(this));
	}

	/**
	 * The maintenance check of ActivityBase would open this screen again from its own resume.
	 */
	@Override
	protected void refreshAuthorization() {
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		refresh();
	}

	@Override
	protected void onResume() {
		super.onResume();
		refresh();
	}

	/** Reads the current reply: an OK reply closes the screen, any other is shown. */
	final void refresh() {
		response = AuthManager.getCurrent();
		if (response == null || response.isOk()) {
			finish();
			return;
		}
		setBusy(false);
		titleView.setText(!TextUtils.isEmpty(response.getTitle()) ? response.getTitle() : getString(titleOf(response)));
		messageView.setText(!TextUtils.isEmpty(response.getMessage()) ? response.getMessage() : getString(messageOf(response)));
		titleView.setOnClickListener(new ProfileClickListener(this, response));
		messageView.setOnClickListener(new AccountClickListener(this, response));
		infoView.setVisibility(View.GONE);

		actionButton.setText(response.isVersionGated() || !AuthManager.isVersionMatch() ? R.string.update : R.string.close);
		reloadButton.setVisibility(response.canRetry() ? View.VISIBLE : View.GONE);
		clearButton.setVisibility(response.isRefreshRequired() ? View.VISIBLE : View.GONE);
	}

	private static int titleOf(AuthResponse response) {
		switch (response.getCode()) {
			case -10:
				return R.string.no_internet_connection;
			case -11:
				return R.string.service_unavailable;
			case 1:
			case 2:
				return R.string.update_required;
			default:
				return R.string.maintenance;
		}
	}

	private static int messageOf(AuthResponse response) {
		switch (response.getCode()) {
			case -10:
				return R.string.check_internet_connection;
			case -11:
				return R.string.about_service_unavailable;
			case 1:
			case 2:
				return R.string.about_update_required;
			default:
				return R.string.about_maintenance;
		}
	}

	private void setBusy(boolean busy) {
		progressView.setVisibility(busy ? View.VISIBLE : View.GONE);
		actionButton.setEnabled(!busy);
		reloadButton.setEnabled(!busy);
		clearButton.setEnabled(!busy);
		detailsButton.setEnabled(!busy);
	}

	/** Shows progress while an action runs; the next reply (or refresh) ends it. */
	final void prepareAction() {
		setBusy(true);
	}

	/**
	 * The main action: an installation left on an older protocol runs its migration here; a
	 * version gate opens the store page to update; anything else leaves the app.
	 */
	final void performAction() {
		if (response == null)
			return;
		if (!AuthManager.isVersionMatch()) {
			prepareAction();
			new MaintenanceTask(this).execute();
		} else if (response.isVersionGated()) {
			try {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
			} catch (ActivityNotFoundException e) {
				AppLog.log(e);
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
			}
		} else {
			finishAffinity();
		}
	}

	final void showInfo(String info) {
		if (!TextUtils.isEmpty(info)) {
			infoView.setText(info);
			infoView.setVisibility(View.VISIBLE);
		}
	}

	/** The reply's code and version, with a way to restart the app from the splash screen. */
	final void showDetails() {
		if (response == null)
			return;
		String details = getString(R.string.maintenance_details, response.getCode(),
				response.getVersion() == null ? "-" : response.getVersion());
		if (!TextUtils.isEmpty(response.getInfo()))
			details = details + "\n" + response.getInfo();
		DialogFactory.showDialog(this, getString(R.string.details), details,
				getString(R.string.restart), new ConfirmDialogListener(this), null, null,
				getString(R.string.ok), null);
	}
}
