/*
 * Wrapping the shown dialog in a PopupDialog registers it in DialogRegistry until it is dismissed.
 * showDialog is the same call under another name.
 */
package com.zenvitor.android.ui.dialogs;

import android.app.AlertDialog;
import android.content.Context;

/**
 * An AlertDialog.Builder whose shown dialog is counted by DialogRegistry.
 */
public class AlertDialogBuilder extends AlertDialog.Builder {

	public AlertDialogBuilder(Context context) {
		super(context);
	}

	@Override
	public AlertDialog show() {
		AlertDialog dialog = super.show();
		new PopupDialog(dialog);
		return dialog;
	}

	public AlertDialog showDialog() {
		return show();
	}
}
