/*
 * Each frame copies the animated integer into the shared layout params and requests layout on the
 * input root, so the height change shows.
 */
package com.zenvitor.android.controllers;

import android.animation.ValueAnimator;

class SimpleHeightUpdateListener implements ValueAnimator.AnimatorUpdateListener {
	final SimpleHeightAnimRunnable runnable;
	SimpleHeightUpdateListener(SimpleHeightAnimRunnable runnable) {
		this.runnable = runnable;
	}

	public void onAnimationUpdate(ValueAnimator animation) {
		runnable.params.height = (Integer) animation.getAnimatedValue();
		runnable.owner.inputRoot.requestLayout();
	}
}
