/*
 * View-side callback for playback state and time, which CachedMessage can cache.
 */
package com.zenvitor.android.chat;

import com.zenvitor.android.model.PlaybackState;

public interface MediaStateListener extends Cacheable, BitmapResultListener
{
	void onStateChanged(PlaybackState state);
	void onTimeChanged(int total, int current);
}
