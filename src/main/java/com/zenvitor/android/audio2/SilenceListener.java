/*
 * Callback fired by VoiceActivityDetector when its level-and-timeout test passes.
 */
package com.zenvitor.android.audio2;

public interface SilenceListener
{
	public void onSilence();
}
