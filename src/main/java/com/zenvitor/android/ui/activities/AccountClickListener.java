/*
 * Click handler that shows the info text of an auth response through the maintenance activity.
 */
package com.zenvitor.android.ui.activities;

import android.view.View;

import com.zenvitor.android.authorize.AuthResponse;

class AccountClickListener implements View.OnClickListener {

	AccountClickListener(final ActivityMaintenance activity, final AuthResponse accountInfo) {
		this.activity = activity;
		this.accountInfo = accountInfo;
	}

	final ActivityMaintenance activity;
	/**
	 * Fixed at construction, so every click on this view shows the same response's info.
	 */
	final AuthResponse accountInfo;

	@Override
	public void onClick(View v) {
		activity.showInfo(accountInfo.getInfo());
	}

}
