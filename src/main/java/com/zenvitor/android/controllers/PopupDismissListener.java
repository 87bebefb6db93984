/*
 * When the chooser dialog closes, this releases the dialog's content and clears the panel's
 * content and dialog references, so the panel holds neither afterwards.
 */
package com.zenvitor.android.controllers;

import android.content.DialogInterface;

class PopupDismissListener implements DialogInterface.OnDismissListener {
	final TranslatePanel controller;

	PopupDismissListener(TranslatePanel controller) {
		this.controller = controller;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		controller.chooserContent.release();
		controller.chooserContent = null;
		controller.chooserDialog = null;
	}
}
