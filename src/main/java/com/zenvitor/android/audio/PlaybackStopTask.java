/*
 * Fires when the cue sound's duration has elapsed: if nothing cancelled it and playback is still
 * flagged, it starts recording and reports completion.
 */
package com.zenvitor.android.audio;

class PlaybackStopTask implements Runnable {
	final SoundRecordPlayer owner;
	PlaybackStopTask(SoundRecordPlayer owner){
		this.owner = owner;
	}

	@Override
	public void run() {
		if (!owner.isCancelled && SoundRecordPlayer.isPlaying) {
			owner.resetPlayback(false, false);
			if (owner.callback != null)
				owner.callback.onComplete();
		}
	}
}
