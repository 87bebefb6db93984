/*
 * Dialog confirm handler: it prepares the maintenance activity for an action, then asks the
 * program controller to show a splash intent built from that activity.
 */
package com.zenvitor.android.ui.activities;

import android.content.DialogInterface;

import com.zenvitor.android.help_classes.AppUtils;
import com.zenvitor.android.intents.SplashIntent;

class ConfirmDialogListener implements DialogInterface.OnClickListener {

	ConfirmDialogListener(final ActivityMaintenance activity) {
		this.activity = activity;
	}
	
	final ActivityMaintenance activity;
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.prepareAction();
		AppUtils.getProgramController().show(new SplashIntent(activity));
	}
	
}
