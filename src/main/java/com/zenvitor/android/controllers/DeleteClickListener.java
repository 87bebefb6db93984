/*
 * Shows a yes/no confirmation naming the product when its delete button is clicked. The dialog is
 * stored on the owning ProductItemView, so clicks while it is open do nothing. The dismiss
 * listener clears it again.
 */
package com.zenvitor.android.controllers;

import android.app.Activity;
import android.view.View;

import com.zenvitor.android.R;
import com.zenvitor.android.help_classes.AppUtils;
import com.zenvitor.android.ui.dialogs.DialogFactory;

class DeleteClickListener implements View.OnClickListener {
	final ProductItemView owner;
	
	DeleteClickListener(ProductItemView owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		Activity co = AppUtils.getProgramController().getCurrentActivity();
		// With no current activity there is nothing to attach a dialog to, so the click is
		// dropped.
		if (co == null) {
			return;
		}
		
		// A non-null dialog means one is already showing.
		if (owner.dialog == null) {
			owner.dialog = DialogFactory.createDialog(co, null,
					String.format(co.getString(R.string.delete_confirmation), owner.nameView.getText()), 
					co.getString(R.string.yes), new DeleteConfirmListener(this), co.getString(R.string.no), null, null, null);
			
			owner.dialog.setOnDismissListener(new DeleteDismissListener(this));
		}
	}
}
