/*
 * Click handler that prepares the maintenance activity for an action and then starts an auth
 * refresh through AuthManager.
 */
package com.zenvitor.android.ui.activities;

import android.view.View;

import com.zenvitor.android.authorize.AuthManager;

class ReloadClickListener implements View.OnClickListener {

	ReloadClickListener(final ActivityMaintenance activity) {
		this.activity = activity;
	}
	
	final ActivityMaintenance activity;
	
	@Override
	public void onClick(View v) {
		activity.prepareAction();
		AuthManager.refresh();
	}

}
