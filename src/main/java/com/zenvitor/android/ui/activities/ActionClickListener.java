/*
 * Click handler that forwards every click on its view to the maintenance activity's performAction.
 */
package com.zenvitor.android.ui.activities;

import android.view.View;

class ActionClickListener implements View.OnClickListener {

	ActionClickListener(final ActivityMaintenance activity){
		this.activity = activity;
	}
	
	final ActivityMaintenance activity;

	@Override
	public void onClick(View v) {
		activity.performAction();
	}

}
