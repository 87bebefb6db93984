/*
 * Resets a ControlSpinner's dialog state when its dialog closes, so the spinner no longer treats a
 * dialog as open.
 */
package com.zenvitor.android.ui.custom;

import android.content.DialogInterface;

class SpinnerDismissListener implements DialogInterface.OnDismissListener {

	final ControlSpinner spinner;
	
	SpinnerDismissListener(ControlSpinner spinner){
		this.spinner = spinner;
	}
	
	@Override
	public void onDismiss(DialogInterface dialog) {
		spinner.dialogShowing = false;
		spinner.dialog = null;
	}
}
