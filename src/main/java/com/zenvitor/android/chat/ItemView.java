package com.zenvitor.android.chat;

import com.zenvitor.android.model.PlaybackState;

/**
 * Row view contract adding playback to ItemBase.
 */
public interface ItemView<T extends MediaStateListener> extends ItemBase<T> {

	PlaybackState getPlayState();

	void play();

	void pause();

	/**
	 * Sends the message again after a failure.
	 */
	void reload();

}
