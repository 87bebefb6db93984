/*
 * Forwards the save button's click to ChangeEmailFragment.submitChange, which validates the fields
 * and sends the request.
 */
package com.zenvitor.android.ui.settings;

import android.view.View;

class SaveClickListener implements View.OnClickListener {
	final ChangeEmailFragment fragment;

	SaveClickListener(ChangeEmailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.submitChange();
	}
}
