/*
 * Second half of the collapse arrow animation: sets the down-arrow bitmap on the row's icon, then
 * fades it back in over 75 ms, matching the 75 ms fade-out started in setExpanded.
 */
package com.zenvitor.android.controllers;

import android.animation.AnimatorSet;

import com.zenvitor.android.R;
import com.zenvitor.android.help_classes.ImageUtils;
import com.zenvitor.android.help_classes.TransitionAnimations;

class CollapseArrowRunnable implements Runnable {
	final CollapseArrowAnimListener owner;
	CollapseArrowRunnable(CollapseArrowAnimListener owned) {
		owner = owned;
	}

	public void run() {
		owner.owner.expandIcon.setImageBitmap(ImageUtils.loadResourceBitmap(R.drawable.ic_free_chat_arrow_down));
	    AnimatorSet animator = TransitionAnimations.loadFadeIn(owner.owner.expandIcon, null);
		animator.setDuration(75);
		animator.start();
	}
}
