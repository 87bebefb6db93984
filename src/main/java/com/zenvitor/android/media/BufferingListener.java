/*
 * Callback interface receiving two int percentages, one for completed playback and one for
 * buffered data.
 */
package com.zenvitor.android.media;

public interface BufferingListener {
	void onBufferingUpdate(int percentCompleted, int percentBuffered);
}
