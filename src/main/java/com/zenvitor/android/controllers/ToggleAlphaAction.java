/*
 * Called when an alpha animation ends: animates the speak button toward the opposite visibility
 * and, unless the panel is speaking, posts an AlphaResetRunnable that makes the play button fully
 * opaque.
 */
package com.zenvitor.android.controllers;

import com.zenvitor.android.help_classes.OnFinishListener;

class ToggleAlphaAction implements OnFinishListener{

	final TranslateSpeakPanel controller;
	final boolean visible;
	
	ToggleAlphaAction(TranslateSpeakPanel controller, boolean visible){
		this.controller = controller;
		this.visible = visible;
	}
	
	@Override
	public void onFinished() {
		controller.animateSpeakButton(!visible);
		if (!controller.speaking){
			controller.playButton.post(new AlphaResetRunnable(this));
		}
	}
}
