/*
 * Sets the panel's play button back to full opacity when run from a posted message.
 */
package com.zenvitor.android.controllers;

class AlphaResetRunnable implements Runnable{
	final ToggleAlphaAction action;
	
	AlphaResetRunnable(ToggleAlphaAction action){
		this.action = action;
	}
	
	@Override
	public void run() {
		action.controller.playButton.setAlpha(1.0f);
	}
}
