/*
 * Once hideHud's fade-out ends, posts a HideHudRunnable on the HUD panel so the panel is cleared
 * after the animation.
 */
package com.zenvitor.android.controllers;

import com.zenvitor.android.help_classes.OnFinishListener;

class HideHudAnimListener implements OnFinishListener {
	final HudVoiceInputController owner;
	HideHudAnimListener(HudVoiceInputController holder) {
		owner = holder;
	}

	@Override
	public void onFinished() {
		owner.hudPanel.post(new HideHudRunnable(this));
	}
}
