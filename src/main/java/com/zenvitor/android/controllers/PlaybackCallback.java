/*
 * Maps playback events onto the panel: start shows its listening state and stop resets it. The
 * millisecond position passed with either event is unused.
 */
package com.zenvitor.android.controllers;

import com.zenvitor.android.media.PositionListener;

class PlaybackCallback implements PositionListener{

	final TranslateSpeakPanel controller;
	
	PlaybackCallback(TranslateSpeakPanel controller){
		this.controller = controller;			
	}
	
	@Override
	public void onStarted(int millis) {
		controller.showListeningState();
	}

	@Override
	public void onStopped(int millis) {
		controller.resetListeningState();
	}
}
