/*
 * Receives playback state changes for a phrase.
 */
package com.zenvitor.android.phrases;

import com.zenvitor.android.model.PlaybackState;

public interface PlayStateListener {
	void onPlayState(PlaybackState state);
}
