/*
 * Each frame copies the animated integer into the shared layout params and requests layout on the
 * input root, so the height change shows.
 */
package com.zenvitor.android.controllers;

import android.animation.ValueAnimator;

class CommentHeightUpdateListener implements ValueAnimator.AnimatorUpdateListener {
	final CommentHeightAnimRunnable runnable;
	CommentHeightUpdateListener(CommentHeightAnimRunnable runnable) {
		this.runnable = runnable;
	}

	public void onAnimationUpdate(ValueAnimator animation) {
		runnable.params.height = (Integer) animation.getAnimatedValue();
		runnable.owner.inputRoot.requestLayout();
	}
}
