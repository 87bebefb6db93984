/*
 * Animates a ControlProgress one frame at a time. Each run advances the frame animation by one
 * frame and reposts itself on the view's handler after that frame's duration. The loop stops once
 * the view has no animation or is no longer VISIBLE.
 */
package com.zenvitor.android.ui.custom;

import android.view.View;

class ProgressRunnable implements Runnable{
	
	final ControlProgress progress;
	
	ProgressRunnable(ControlProgress progress){
		this.progress = progress;
	}
	
	@Override
	public void run() {
		if (progress.frameAnimation != null && progress.getVisibility() == View.VISIBLE){
			progress.frameAnimation.nextFrame();
			progress.handler.postDelayed(this, progress.frameAnimation.getFrameDuration());
		}
	}
}
