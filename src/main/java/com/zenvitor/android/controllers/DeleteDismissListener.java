/*
 * Clears the row's stored confirmation dialog when it closes, so the next delete click can build a
 * new one.
 */
package com.zenvitor.android.controllers;

import android.content.DialogInterface;

class DeleteDismissListener implements DialogInterface.OnDismissListener {
	final DeleteClickListener owner;
	
	DeleteDismissListener(DeleteClickListener owner) {
		this.owner = owner;
	}
	
	@Override
	public void onDismiss(DialogInterface dialog) {
		owner.owner.dialog = null;
	}
}
