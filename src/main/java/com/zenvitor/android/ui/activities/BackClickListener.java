/*
 * Click handler that calls the maintenance activity's performAction on every click, the same as
 * the action button.
 */
package com.zenvitor.android.ui.activities;

import android.view.View;

class BackClickListener implements View.OnClickListener {

	BackClickListener(final ActivityMaintenance activity){
		this.activity = activity;
	}
	
	final ActivityMaintenance activity;
	
	@Override
	public void onClick(View v) {
		activity.performAction();
	}

}
