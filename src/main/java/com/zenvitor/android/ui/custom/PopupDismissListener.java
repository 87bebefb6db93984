/*
 * When the smileys dialog is dismissed, clears the owner's dialog reference and releases the
 * builder if one exists. Both fields are null afterwards.
 */
package com.zenvitor.android.ui.custom;

import android.content.DialogInterface;

class PopupDismissListener implements DialogInterface.OnDismissListener {
	final ControlHudVoicePlay owner;

	PopupDismissListener(ControlHudVoicePlay owner) {
		this.owner = owner;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		owner.smilesDialog = null;
		if (owner.smilesDialogBuilder != null) {
			owner.smilesDialogBuilder.release();
			owner.smilesDialogBuilder = null;
		}
	}
}
