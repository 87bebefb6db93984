/*
 * Hooks for handing over a recorded voice file and switching other input on or off.
 */
package com.zenvitor.android.controllers;

import com.zenvitor.android.help_classes.imaging.FileRequest;

public interface RecordStateListener {
	void onVoiceRecorded(FileRequest fileRequest);
    void disableInput();
    void enableInput();
}
