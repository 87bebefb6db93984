/*
 * Finish callback for the audio progress sweep; when the sweep ends it returns the owning cell to
 * its idle play state.
 */
package com.zenvitor.android.controllers;

import com.zenvitor.android.help_classes.OnFinishListener;

class PlaybackResetListener implements OnFinishListener {
	final AudioCellController owner;

	PlaybackResetListener(final AudioCellController owner) {
		this.owner = owner;
	}

	@Override
	public void onFinished() {
		owner.resetPlayback();
	}
}
