/*
 * Handles periodic AudioRecord notifications for DualModeAudioRecorder. Each call reads into the
 * shared buffer, forwards the buffer to the notifier, appends it to the output file, adds its
 * length to bytesRecorded and raises peakAmplitude. A write failure stops the recorder.
 */
package com.zenvitor.android.media;

import android.media.AudioRecord;

class RecordPositionListener implements AudioRecord.OnRecordPositionUpdateListener {
	final DualModeAudioRecorder recorder;
	RecordPositionListener(DualModeAudioRecorder recorder) {
		this.recorder = recorder;
	}
	
	@Override
	public void onMarkerReached(AudioRecord recorder) {
	}

	@Override
	public void onPeriodicNotification(AudioRecord record) {
		android.util.Log.i("RehearsalAudioRecorder",
				"onPeriodicNotification");
		// The read call sits inside this log call, so the buffer is filled only because this log
		// statement runs.
		android.util.Log.i("RehearsalAudioRecorder",
				"on buffer: " + recorder.audioRecord.read(recorder.buffer, 0, recorder.buffer.length) + " orig: "
						+ recorder.buffer.length);
		recorder.notifier.onAudioData(recorder.buffer);
		try {
			recorder.outputFile.write(recorder.buffer);
			recorder.bytesRecorded += recorder.buffer.length;

			// 16-bit audio is decoded in byte pairs with bytesToShort; for example, a 4096-byte
			// buffer yields 2048 samples. Otherwise each byte counts as one sample.
			if (recorder.bitsPerSample == 16) {
				for (int i = 0; i < recorder.buffer.length / 2; i++) {
					short curSample = recorder.bytesToShort(
							recorder.buffer[2 * i], recorder.buffer[2 * i + 1]);
					if (curSample > recorder.peakAmplitude)
						recorder.peakAmplitude = curSample;
				}
			} else {
				for (int i = 0; i < recorder.buffer.length; i++) {
					if (recorder.buffer[i] > recorder.peakAmplitude)
						recorder.peakAmplitude = recorder.buffer[i];
				}
			}
			android.util.Log.i("RehearsalAudioRecorder",
					"onPeriodicNotification end");

		} catch (java.io.IOException e) {
			android.util.Log.e("RehearsalAudioRecorder",
					"Error occured in updateListener, recording is aborted");
			recorder.stop();
		}   
	}
}
