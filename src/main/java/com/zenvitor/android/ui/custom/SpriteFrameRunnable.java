/*
 * Drives the ticks of a ControlSpriteAnimator. Each run reposts the animator's frame task after
 * the delay, then either redraws the view while it is shown or frees its frames and stops it once
 * it is hidden.
 */
package com.zenvitor.android.ui.custom;

class SpriteFrameRunnable implements Runnable{

	final ControlSpriteAnimator animator;
	final int delay;

	SpriteFrameRunnable(ControlSpriteAnimator animator, int delay){
		this.animator = animator;
		this.delay = delay;
	}
	
	@Override
	public void run() {
		// The repost happens before the visibility check, so it happens whether or not the view is
		// shown.
		animator.handler.postDelayed(animator.frameTask, delay);
		if (animator.isShown()){
			animator.running = true;
			animator.invalidate();
		}else{
			if (animator.frames != null)
				animator.frames.recycle();
			if (animator.running){
				animator.running = false;
				animator.stop();
			}
		}
	}
}
