/*
 * Clears the chat game fragment's restrictionDialog reference once that dialog is dismissed, so
 * the fragment sees no dialog open.
 */
package com.zenvitor.android.ui.settings;

import android.content.DialogInterface;

class RestrictionDismissListener implements DialogInterface.OnDismissListener {

	final ChatGameFragment fragment;

	RestrictionDismissListener(ChatGameFragment owner) {
		fragment = owner;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		fragment.restrictionDialog = null;
	}
}
