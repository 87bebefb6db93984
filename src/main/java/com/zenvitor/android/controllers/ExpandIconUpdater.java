/*
 * Sets the section's expand icon to the up arrow and fades it back in over 75 ms. This ends the
 * expand sequence, which SectionHolder starts by fading the icon out.
 */
package com.zenvitor.android.controllers;

import android.animation.AnimatorSet;

import com.zenvitor.android.R;
import com.zenvitor.android.help_classes.ImageUtils;
import com.zenvitor.android.help_classes.TransitionAnimations;

class ExpandIconUpdater implements Runnable {
	final ExpandAnimationCallback callback;

	ExpandIconUpdater(ExpandAnimationCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		callback.holder.expandIcon.setImageBitmap(ImageUtils.loadResourceBitmap(R.drawable.ic_chat_arrow_up_white));
		AnimatorSet anim = TransitionAnimations.loadFadeIn(callback.holder.expandIcon, null);
		anim.setDuration(75L);
		anim.start();
	}
}
