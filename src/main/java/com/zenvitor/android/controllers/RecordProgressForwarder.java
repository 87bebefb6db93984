/*
 * Turns recorder size updates into code-4 events carrying size in third and duration in fourth,
 * the code onVoiceEvent also forwards to the record view.
 */
package com.zenvitor.android.controllers;

import com.zenvitor.android.help_classes.IntQuad;
import com.zenvitor.android.media.SizeListener;

class RecordProgressForwarder implements SizeListener{
	final HudVoiceInputController owner;
	RecordProgressForwarder(HudVoiceInputController holder) {
		owner = holder;
	}

	@Override
	public void onSizeChanged(int size, int duration) {
		IntQuad eventData = new IntQuad();
		eventData.first = 4;
		eventData.third = size;
		eventData.fourth = duration;
		owner.getRecordView().handleRecordEvent(eventData);
	}
}
