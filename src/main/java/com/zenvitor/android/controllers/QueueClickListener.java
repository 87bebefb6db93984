/*
 * Handles the download or resume button: if the product can be installed, the row switches at once
 * to the in-queue look.
 */
package com.zenvitor.android.controllers;

import android.view.View;

import com.zenvitor.android.chat.ItemHolder;

class QueueClickListener implements View.OnClickListener {
	final ProductItemView owner;
	
	QueueClickListener(ProductItemView owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		if (((ItemHolder) owner.item).getItem().canInstall()) {
			owner.showInQueueState();
		}
	}
}
