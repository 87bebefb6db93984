/*
 * Click handler that opens the maintenance activity's details view whenever its view is clicked.
 */
package com.zenvitor.android.ui.activities;

import android.view.View;

class DetailsClickListener implements View.OnClickListener {

	DetailsClickListener(final ActivityMaintenance activity) {
		this.activity = activity;
	}
	
	final ActivityMaintenance activity;
	
	@Override
	public void onClick(View v) {
		activity.showDetails();
	}

}
