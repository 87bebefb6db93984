/*
 * Animates the HUD input area's height from its current layout height to the play view's
 * height-with-comment over 100 ms. CommentHeightUpdateListener applies each frame to the same
 * layout params this runnable holds.
 */
package com.zenvitor.android.controllers;

import android.animation.ValueAnimator;
import android.widget.RelativeLayout;

class CommentHeightAnimRunnable implements Runnable {
	final HudVoiceInputController owner;
	final RelativeLayout.LayoutParams params;
	CommentHeightAnimRunnable(HudVoiceInputController holder, RelativeLayout.LayoutParams layoutParams) {
		owner = holder;
		params = layoutParams;
	}
	
	public void run() {
		ValueAnimator valueAnimator = ValueAnimator.ofInt(params.height, owner.getPlayView().getHeightWithComment());
		valueAnimator.addUpdateListener(new CommentHeightUpdateListener(this));
		valueAnimator.setDuration(100);
		valueAnimator.start();
	}
}
