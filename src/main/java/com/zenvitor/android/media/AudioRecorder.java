/*
 * Records audio to a file through a DualModeAudioRecorder. prepareRecording builds and prepares
 * the recorder for a path, startRecording starts it, and stopRecording releases it. While a
 * SizeListener is set, RecorderPoller reports amplitude through the Handler. The state field is
 * static, so every instance shares it.
 */
package com.zenvitor.android.media;

import android.os.Environment;
import android.os.Handler;

import java.io.IOException;

public class AudioRecorder {
	private static RecorderState state = RecorderState.IDLE;
	/**
	 * Handler() binds to the constructing thread's Looper, so an AudioRecorder must be created on
	 * a thread that has a Looper.
	 */
	Handler handler = new Handler();
	Runnable pollTask = new RecorderPoller(this);
	DualModeAudioRecorder recorder;
	SizeListener listener;

	public static RecorderState getState() {
		return state;
	}

	private void releaseRecorder() {
		try {
			if (recorder != null) {
				recorder.stop();
				recorder.release();
				recorder = null;
			}
		} catch (Exception e) {
		} finally {
			state = RecorderState.IDLE;
		}
	}

	private void schedulePoll() {
		if (listener != null) {
			handler.post(pollTask);
		}
	}

	private void cancelPoll() {
		handler.removeCallbacks(pollTask);
	}

	public void setListener(SizeListener listener) {
		this.listener = listener;
	}

	public void prepareRecording(String path) throws IOException {
		releaseRecorder();
		int attempts = 0;
		// The recorder is rebuilt until getState reports INITIALIZING, up to 44100 attempts. If
		// that never happens, the last instance is used anyway.
		do {
			recorder = new DualModeAudioRecorder(false, 1, 2, 3, 96000, 44100, 1);
			attempts++;
		} while (attempts < 44100 & recorder.getState() != AudioRecordState.INITIALIZING);
		// Storage is checked only after the recorder is built. When storage is not mounted, the
		// recorder stays allocated and an IOException is thrown.
		String storageState = Environment.getExternalStorageState();
		if (storageState.equals(Environment.MEDIA_MOUNTED)) {
			recorder.setOutputPath(path);
			recorder.prepare();
		} else {
			throw new IOException("SD Card is not mounted. It is " + storageState + ".");
		}
	}

	/**
	 * state becomes RECORDING even if start throws. Polling starts only with a listener set.
	 */
	public void startRecording() {
		try {
			recorder.start();
			schedulePoll();
		} finally {
			state = RecorderState.RECORDING;
		}
	}

	public void stopRecording() {
		// The recorder is released first, and the poller also stops on its own once recorder is
		// null.
		releaseRecorder();
		cancelPoll();
	}
}
