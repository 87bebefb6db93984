package com.zenvitor.android.controllers;

import android.view.View;

/**
 * Layout-change hook on the audio text cell's content panel; like the other cells' hooks it does
 * nothing yet.
 */
class AudioCellLayoutListener implements View.OnLayoutChangeListener {
	final AudioMessageCellController owner;

	AudioCellLayoutListener(AudioMessageCellController owner) {
		this.owner = owner;
	}

	@Override
	public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
	}
}
