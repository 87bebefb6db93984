/*
 * Clears the controller's dialog reference on dismiss, so the next setShown(true) creates a new
 * dialog.
 */
package com.zenvitor.android.ui.custom;

import android.content.DialogInterface;

class LoadingDialogDismissListener implements DialogInterface.OnDismissListener
{
	final LoadingDialogController owner;
	LoadingDialogDismissListener(LoadingDialogController owner) {
		this.owner = owner;
	}
	@Override
	public void onDismiss(DialogInterface dialog) {
		owner.dialog = null;
	}
}
