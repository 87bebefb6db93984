/*
 * Reports the clicked item's Integer tag, its smiley id, to the menu's callback when one is set.
 */
package com.zenvitor.android.ui.custom;

import android.view.View;

class SmileyClickListener implements View.OnClickListener {
	final ArcFeedbackMenu owner;

	SmileyClickListener(ArcFeedbackMenu owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (owner.listener != null)
			owner.listener.onSmileySelected((Integer) v.getTag());
	}
}
