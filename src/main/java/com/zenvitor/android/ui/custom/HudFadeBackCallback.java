/*
 * When an animation finishes, animates the owner's progress to the opposite of the stored visible
 * flag. Unless playback is running, it also posts a reset of the mic progress alpha to 1.
 */
package com.zenvitor.android.ui.custom;

import com.zenvitor.android.help_classes.OnFinishListener;

class HudFadeBackCallback implements OnFinishListener {
	final ControlHudVoicePlay owner;
	final boolean visible;

	HudFadeBackCallback(ControlHudVoicePlay owner, boolean visible) {
		this.owner = owner;
		this.visible = visible;
	}

	@Override
	public void onFinished() {
		owner.animateProgress(!visible);
		if (!owner.playing)
			owner.micProgress.post(new HudAlphaResetSecondRunnable(this));
	}
}
