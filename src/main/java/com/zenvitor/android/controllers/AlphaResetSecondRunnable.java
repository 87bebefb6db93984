/*
 * Sets the play button of the owning action's panel back to full opacity; ToggleAlphaSecondAction
 * posts it.
 */
package com.zenvitor.android.controllers;

class AlphaResetSecondRunnable implements Runnable{
	final ToggleAlphaSecondAction action;
	
	AlphaResetSecondRunnable(ToggleAlphaSecondAction action){
		this.action = action;
	}
	
	@Override
	public void run() {
		action.controller.playButton.setAlpha(1.0f);
	}
	
}
