/*
 * Receives results from the voice recorder that RecordButtonController builds, and puts that
 * controller's button, header and listener input back in their idle state. It reads the owner's
 * package-private fields directly.
 */
package com.zenvitor.android.controllers;

import android.view.View;

import com.zenvitor.android.help_classes.imaging.FileRequest;

class RecordButtonCallback implements VoiceInputCallback
{
	final RecordButtonController owner;

    RecordButtonCallback(final RecordButtonController owner)
    {
        this.owner = owner;
    }

	/**
	 * Re-enables input and the button but leaves the button's colors alone, which ACTION_UP has
	 * already reset.
	 */
	@Override
    public void onVoiceCancelled()
    {
        if (owner.listener != null)
            owner.listener.enableInput();
        owner.recordButton.setEnabled(true);
        owner.header.setVisibility(View.VISIBLE);
    }

	@Override
    public void onVoiceRecorded(String path, int duration, String text, String translation)
    {
        // Only path and duration reach the listener, wrapped in a FileRequest.
        if (owner.listener != null)
            owner.listener.onVoiceRecorded(new FileRequest(path, duration));

        // Re-enables the button that ACTION_UP disabled after a long enough recording.
        owner.recordButton.setEnabled(true);
        owner.header.setVisibility(View.VISIBLE);
    }

	@Override
    public void onHudDismissed()
    {
        if (owner.listener != null)
            owner.listener.enableInput();

        // This is the only callback here that also resets the recording colors.
        owner.setRecordingState(false);
        owner.recordButton.setEnabled(true);
        owner.header.setVisibility(View.VISIBLE);
    }
}
