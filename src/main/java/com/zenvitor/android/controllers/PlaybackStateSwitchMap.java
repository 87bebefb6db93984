/*
 * Maps each PlaybackState ordinal to a case number from 1 to 4 for switching on the state;
 * ordinals not set here stay 0.
 */
package com.zenvitor.android.controllers;

import com.zenvitor.android.model.PlaybackState;

class PlaybackStateSwitchMap {

	// Case index for each playback state, used when switching over PlaybackState
	static final int[] PLAYBACK_STATE_CASES = new int[PlaybackState.values().length];

	static {
		// Each assignment is guarded on its own, so a constant that is missing at run time leaves
		// its slot at 0 without stopping the rest.
		try {
			PLAYBACK_STATE_CASES[PlaybackState.NONE.ordinal()] = 1;
		} catch (NoSuchFieldError e) {}
		try {
			PLAYBACK_STATE_CASES[PlaybackState.PLAYING.ordinal()] = 2;
		} catch (NoSuchFieldError e) {}
		try {
			PLAYBACK_STATE_CASES[PlaybackState.PAUSED.ordinal()] = 3;
		} catch (NoSuchFieldError e) {}
		try {
			PLAYBACK_STATE_CASES[PlaybackState.STOPPED.ordinal()] = 4;
		} catch (NoSuchFieldError e) {}
	}
	
}
