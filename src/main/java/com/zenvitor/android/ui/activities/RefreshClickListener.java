/*
 * Click handler that asks the maintenance activity to refresh whenever its view is clicked.
 */
package com.zenvitor.android.ui.activities;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {

	RefreshClickListener(final ActivityMaintenance activity) {
		this.activity = activity;
	}
	
	final ActivityMaintenance activity;
	
	@Override
	public void onClick(View v) {
		activity.refresh();
	}

}
