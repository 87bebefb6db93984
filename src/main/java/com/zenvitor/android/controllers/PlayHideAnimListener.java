/*
 * Once the play view's fade-out ends, posts a PlayHideRunnable on that view to hide it.
 */
package com.zenvitor.android.controllers;

import com.zenvitor.android.help_classes.OnFinishListener;

class PlayHideAnimListener implements OnFinishListener {
	final HudVoiceInputController owner;
	PlayHideAnimListener(HudVoiceInputController holder) {
		owner = holder;
	}

	@Override
	public void onFinished() {
		owner.getPlayView().post(new PlayHideRunnable(this));
	}
}
