/*
 * Receives the recording HUD's outcomes for AudioInputController. Each outcome re-enables the
 * record and change-input buttons that the touch handling locked. A finished recording is also
 * passed to the listener as a FileRequest, and a dismissed HUD also restores the idle look and
 * sends state 0.
 */
package com.zenvitor.android.controllers;

import com.zenvitor.android.help_classes.imaging.FileRequest;

class RecordCallback implements VoiceInputCallback {

    final AudioInputController controller;

    RecordCallback(AudioInputController controller) {
        this.controller = controller;
    }

    @Override
    public void onVoiceCancelled() {
        this.controller.btnRecordAudio.setEnabled(true);
        this.controller.btnChangeInput.setEnabled(true);
    }

    @Override
    public void onVoiceRecorded(String filePath, int duration, String msg, String url) {
        this.controller.btnRecordAudio.setEnabled(true);
        this.controller.btnChangeInput.setEnabled(true);
        // The message text and URL become the request's title and subtitle.
        if (this.controller.listener != null)
            this.controller.listener.onMessageReady(new FileRequest(filePath, duration).setTitle(msg).setSubtitle(url));
    }

    @Override
    public void onHudDismissed() {
        this.controller.notifyState(0);
        this.controller.setRecordingState(false);
        this.controller.btnRecordAudio.setEnabled(true);
        this.controller.btnChangeInput.setEnabled(true);
    }
}
