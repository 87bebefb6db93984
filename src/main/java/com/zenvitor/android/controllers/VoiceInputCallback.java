/*
 * Events the voice HUD reports to its host: a cancelled take, a recorded take with its identifier,
 * duration and messages, and a dismissal.
 */
package com.zenvitor.android.controllers;

public interface VoiceInputCallback {
	public void onVoiceCancelled();
	public void onVoiceRecorded(String voiceServerId, int duration, String message, String originalMessage);
	public void onHudDismissed();	
}
