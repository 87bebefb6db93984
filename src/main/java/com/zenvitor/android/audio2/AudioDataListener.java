/*
 * Receives each buffer of 16-bit PCM samples that the recorder thread reads.
 */
package com.zenvitor.android.audio2;

public interface AudioDataListener
{
	void onAudioData(short[] data);
}
