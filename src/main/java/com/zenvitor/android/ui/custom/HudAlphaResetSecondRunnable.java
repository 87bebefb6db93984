/*
 * Does the same alpha reset as HudAlphaResetRunnable, but reaches the view through a
 * HudFadeBackCallback's owner.
 */
package com.zenvitor.android.ui.custom;

class HudAlphaResetSecondRunnable implements Runnable {
	final HudFadeBackCallback owner;

	HudAlphaResetSecondRunnable(HudFadeBackCallback owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.owner.micProgress.setAlpha(1.0f);
	}
}
