/*
 * Once the record view's fade-out ends, posts a HideRecordRunnable on that view to hide it.
 */
package com.zenvitor.android.controllers;

import com.zenvitor.android.help_classes.OnFinishListener;

class HideRecordAnimListener implements OnFinishListener {
	final HudVoiceInputController owner;
	HideRecordAnimListener(HudVoiceInputController holder) {
		owner = holder;
	}

	@Override
	public void onFinished() {
		owner.getRecordView().post(new HideRecordRunnable(this));
	}
}
