/*
 * Each frame copies the animated integer into the shared params and requests layout on the input
 * root.
 */
package com.zenvitor.android.controllers;

import android.animation.ValueAnimator;

class TextHeightUpdateListener implements ValueAnimator.AnimatorUpdateListener {
	final TextHeightAnimRunnable runnable;
	TextHeightUpdateListener(TextHeightAnimRunnable runnable) {
		this.runnable = runnable;
	}

	public void onAnimationUpdate(ValueAnimator animation) {
		runnable.params.height = (Integer) animation.getAnimatedValue();
		runnable.owner.inputRoot.requestLayout();
	}
}
