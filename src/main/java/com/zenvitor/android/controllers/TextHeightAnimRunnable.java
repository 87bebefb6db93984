/*
 * Animates the HUD input height from its current value to the play view's height-with-text over
 * 100 ms. TextHeightUpdateListener applies each frame to the same layout params.
 */
package com.zenvitor.android.controllers;

import android.animation.ValueAnimator;
import android.widget.RelativeLayout;

class TextHeightAnimRunnable implements Runnable {
	final HudVoiceInputController owner;
	final RelativeLayout.LayoutParams params;
	TextHeightAnimRunnable(HudVoiceInputController holder, RelativeLayout.LayoutParams layoutParams) {
		owner = holder;
		params = layoutParams;
	}
	
	public void run() {
		ValueAnimator valueAnimator = ValueAnimator.ofInt(params.height, owner.getPlayView().getHeightWithText());
		valueAnimator.addUpdateListener(new TextHeightUpdateListener(this));
		valueAnimator.setDuration(100);
		valueAnimator.start();
	}
}
