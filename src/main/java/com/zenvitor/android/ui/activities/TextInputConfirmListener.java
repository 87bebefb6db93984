/*
 * Dialog confirm handler that reads the text in the given field when the button is clicked and
 * passes it to the facade activity's secret-code handling.
 */
package com.zenvitor.android.ui.activities;

import android.content.DialogInterface;
import android.widget.EditText;

class TextInputConfirmListener implements DialogInterface.OnClickListener {
	TextInputConfirmListener(final ActivityFacade activity, final EditText inputField){
		this.activity = activity;
		this.inputField = inputField;
	}
	
	final ActivityFacade activity;
	final EditText inputField;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.handleSecretCode(inputField.getText().toString());
	}
	
}
