/*
 * Animates the HUD input height from its current value to the play view's simple height over 300
 * ms. SimpleHeightUpdateListener applies each frame to the same layout params.
 */
package com.zenvitor.android.controllers;

import android.animation.ValueAnimator;
import android.widget.RelativeLayout;

class SimpleHeightAnimRunnable implements Runnable {
	final HudVoiceInputController owner;
	final RelativeLayout.LayoutParams params;
	SimpleHeightAnimRunnable(HudVoiceInputController holder, RelativeLayout.LayoutParams layoutParams) {
		owner = holder;
		params = layoutParams;
	}
	
	public void run() {
		ValueAnimator valueAnimator = ValueAnimator.ofInt(params.height, owner.getPlayView().getSimpleHeight());
		valueAnimator.addUpdateListener(new SimpleHeightUpdateListener(this));
		valueAnimator.setDuration(300);
		valueAnimator.start();
	}
}
