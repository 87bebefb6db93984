/*
 * Handles the pause button shown while installing: if the product can be uninstalled, the row
 * switches to the paused look with resume and delete buttons.
 */
package com.zenvitor.android.controllers;

import android.view.View;

import com.zenvitor.android.chat.ItemHolder;
import com.zenvitor.android.chat.ItemPresenter;

class InstallClickListener implements View.OnClickListener {
	final ProductItemView owner;
	
	InstallClickListener(ProductItemView owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		ItemPresenter item = ((ItemHolder) owner.item).getItem();
		if (item.canUninstall()) {
			owner.showPausedState(item);
		}
	}
}
