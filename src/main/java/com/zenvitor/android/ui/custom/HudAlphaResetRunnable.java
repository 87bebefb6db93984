/*
 * Posted by HudFadeCallback to restore the owner's mic progress view to full opacity.
 */
package com.zenvitor.android.ui.custom;

class HudAlphaResetRunnable implements Runnable {
	final HudFadeCallback owner;

	HudAlphaResetRunnable(HudFadeCallback owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.owner.micProgress.setAlpha(1.0f);
	}
}
