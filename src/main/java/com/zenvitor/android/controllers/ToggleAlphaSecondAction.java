/*
 * Same finish handling as ToggleAlphaAction: animates the speak button toward the opposite
 * visibility and, when the panel is not speaking, posts AlphaResetSecondRunnable to restore the
 * play button's full opacity.
 */
package com.zenvitor.android.controllers;

import com.zenvitor.android.help_classes.OnFinishListener;

class ToggleAlphaSecondAction implements OnFinishListener{

	final TranslateSpeakPanel controller;
	final boolean visible;
	
	ToggleAlphaSecondAction(TranslateSpeakPanel controller, boolean visible){
		this.controller = controller;
		this.visible = visible;			
	}
	
	@Override
	public void onFinished() {
		controller.animateSpeakButton(!visible);
		if (!controller.speaking){
			controller.playButton.post(new AlphaResetSecondRunnable(this));
		}
	}
}
