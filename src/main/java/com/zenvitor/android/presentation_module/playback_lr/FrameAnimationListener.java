/*
 * Runs when the cross-fade to the answer frame ends, and reaches the quiz frame through the
 * runnable that started the fade.
 */
package com.zenvitor.android.presentation_module.playback_lr;

import com.zenvitor.android.help_classes.OnFinishListener;

class FrameAnimationListener implements OnFinishListener{

	final ShowFrameRunnable showFrame;
	
	FrameAnimationListener(	ShowFrameRunnable showFrame){
		this.	showFrame = 	showFrame;
	
	}
	@Override
	public void onFinished() {
		showFrame.frame.onFrameFinished();
		
	}

}
