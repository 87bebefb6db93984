/*
 * Maps play view events onto the recorder and the HUD. onSend plays the recorded file and onClear
 * stops it. onInsertText closes the HUD and reports the take, while onFocus closes it as
 * cancelled. The keyboard-hide and dismiss events resize the input area for text or comment.
 */
package com.zenvitor.android.controllers;

import com.zenvitor.android.ui.custom.ChatHudListener;

class VoicePlayForwarder implements ChatHudListener {
	
	final HudVoiceInputController owner;
	VoicePlayForwarder(HudVoiceInputController holder) {
		owner = holder;
	}

	@Override
	public void onSend() {
		owner.getRecorder().playRecordedFile();
	}

	@Override
	public void onInsertText(String message, String originalMessage) {
		owner.getRecorder().stopRecordedFile();
		owner.hideHud();
		// The path and duration are read from the recorder after hideHud, which leaves the
		// recorder alone.
		if(owner.callback != null)
			owner.callback.onVoiceRecorded(owner.getRecorder().getFilePath(), owner.getRecorder().getRecordedDuration(), message, originalMessage);
	}

	@Override
	public void onClear() {
		owner.getRecorder().stopRecordedFile();
	}

	@Override
	public void onFocus() {
		owner.getRecorder().stopRecordedFile();
		owner.hideHud();
		if(owner.callback != null)
			owner.callback.onVoiceCancelled();
	}

	@Override
	public void onHideKeyboard() {
		owner.showTextInput();		
	}

	@Override
	public void onDismiss() {
		owner.showCommentInput();		
	}
}
