/*
 * Relays recorded-file playback events to the owner's callback. A start stores the reported
 * duration in the owner and reports it as a position change, and a stop reports the duration as
 * progress.
 */
package com.zenvitor.android.audio;

import com.zenvitor.android.media.PositionListener;

class SoundPlayerListener implements PositionListener {
	final SoundRecordPlayer owner;
	SoundPlayerListener(SoundRecordPlayer owner){
		this.owner = owner;		
	}
	@Override
	public void onStarted(int duration) {
		owner.durationMs = duration;
		if (owner.callback != null)
			owner.callback.onPositionChanged(duration);
	}
	@Override
	public void onStopped(int duration) {
		if (owner.callback != null)
			owner.callback.onProgress(duration);
	}
}
