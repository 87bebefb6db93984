package com.zenvitor.android.chat;

import com.zenvitor.android.model.PlaybackState;

/**
 * Row view contract adding playback state and visibility control to ItemBase.
 */
public interface ItemView<T extends MediaStateListener> extends ItemBase<T> {

	PlaybackState getPlaybackState();
	
	void refresh();
	
	void hide();
	
	void show();

}
