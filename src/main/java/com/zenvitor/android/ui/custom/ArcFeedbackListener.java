/*
 * Forwards the arc menu's open/close toggle to the owning ArcFeedbackMenu's callback as a
 * visibility change, and does nothing when no callback is set.
 */
package com.zenvitor.android.ui.custom;

import com.zenvitor.android.ui.arc_menu.ArcMenuListener;

class ArcFeedbackListener implements ArcMenuListener {
	final ArcFeedbackMenu owner;

	ArcFeedbackListener(ArcFeedbackMenu owner) {
		this.owner = owner;
	}

	@Override
	public void onToggle(boolean isOpen) {
		if(owner.listener != null)
			owner.listener.onVisibilityChanged(isOpen);
	}
}
