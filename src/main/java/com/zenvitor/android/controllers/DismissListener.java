/*
 * When the language dialog is dismissed, this also dismisses its builder and sets the panel's
 * builder and dialog fields to null.
 */
package com.zenvitor.android.controllers;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnDismissListener{
	
	final TranslateSpeakPanel controller;
	
	DismissListener(TranslateSpeakPanel controller){
		this.controller = controller;
	}
	
	@Override
	public void onDismiss(DialogInterface dialog) {
		controller.languageDialogBuilder.dismiss();
		controller.languageDialogBuilder = null;
		controller.languageDialog = null;
	}
}
