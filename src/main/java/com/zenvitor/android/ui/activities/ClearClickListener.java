/*
 * Click handler that prepares the maintenance activity for an action and then clears the stored
 * auth session through AuthManager.
 */
package com.zenvitor.android.ui.activities;

import android.view.View;

import com.zenvitor.android.authorize.AuthManager;

class ClearClickListener implements View.OnClickListener {

	ClearClickListener(final ActivityMaintenance activity) {
		this.activity = activity;
	}
	
	final ActivityMaintenance activity;
	
	@Override
	public void onClick(View v) {
		activity.prepareAction();
		AuthManager.clearSession();
	}

}
