package com.zenvitor.android.help_classes;

import android.animation.AnimatorSet;

class ViewRevealRunnable implements Runnable {
	final HandlerPost handler;
	

	ViewRevealRunnable(HandlerPost handler) {
		this.handler = handler;
	}

	@Override
	public void run() {
		// The view must be added before the animation starts. RemoveViewCallback receives this
		// runnable.
		this.handler.owner.layoutCallback.layout.addView(this.handler.owner.layoutCallback.target);
		AnimatorSet anim = TransitionAnimations.loadFake(this.handler.owner.layoutCallback.target, new RemoveViewCallback(this));
		// Page index 1 runs the animation for 1 ms, effectively instant; any other value runs
		// it for 200 ms.
		anim.setDuration(this.handler.owner.layoutCallback.index == 1 ? 1 : 200);
		anim.start();
	}

}
