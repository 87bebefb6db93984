/*
 * Handles the yes button of the delete confirmation: if the bound product is installed, the row
 * switches at once to the in-queue look.
 */
package com.zenvitor.android.controllers;

import android.content.DialogInterface;

import com.zenvitor.android.chat.ItemHolder;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
	final DeleteClickListener owner;
	
	DeleteConfirmListener(DeleteClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (((ItemHolder) owner.owner.item).getItem().isInstalled()) {
			owner.owner.showInQueueState();
		}
	}
}
