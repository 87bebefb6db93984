package com.zenvitor.android.media;

import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.io.RandomAccessFile;

/**
 * Records audio either through MediaRecorder or, in PCM mode, into a WAV file
 * through AudioRecord.
 */
public class DualModeAudioRecorder {
	AudioRecord audioRecord = null;
	private MediaRecorder mediaRecorder = null;
	RandomAccessFile outputFile;
	int bytesRecorded;
	byte[] buffer;
	private int bufferSizeFrames;
	short bitsPerSample;
	private short channels;
	private int sampleRate;
	private int audioSource;
	private int outputFormat;
	private int audioEncoder;
	private int bitRate;
	private int samplingRate;
	private int numChannels;
	private boolean pcmMode; // true for PCM, false for native
	private AudioRecordState state;
	int peakAmplitude = 0;
	private String outputPath = null;
	private final AudioRecord.OnRecordPositionUpdateListener positionListener = new RecordPositionListener(this);
	RecorderCallback callback;
	RecorderCallback notifier = new CallbackForwarder(this);

	// combines two little-endian bytes into a 16 bit sample
	final short bytesToShort(byte lsb, byte msb) {
		// The low byte is masked so that its sign does not spread into the high byte. For example,
		// lsb 0xFF with msb 0x00 gives 255, not -1.
		return (short) ((msb << 8) | (lsb & 0xFF));
	}
	
	/**
	 * Creates a recorder and configures MediaRecorder with the given source,
	 * output format, encoder, bit rate, sampling rate and channel count. With
	 * usePcmMode set, the audio is written to a WAV file through AudioRecord
	 * instead.
	 */
	public DualModeAudioRecorder(boolean usePcmMode, int audioSource, int outputFormat, int audioEncoder, int bitRate,
			int samplingRate, int numChannels) {

		try {
			pcmMode = usePcmMode;
			this.audioSource = audioSource;
			this.outputFormat = outputFormat;
			this.audioEncoder = audioEncoder;
			this.bitRate = bitRate;
			this.samplingRate = samplingRate;
			this.numChannels = numChannels;
			sampleRate = samplingRate;
			channels = (short) numChannels;
			mediaRecorder = new MediaRecorder();
			configureRecorder();
			peakAmplitude = 0;
			outputPath = null;
			state = AudioRecordState.INITIALIZING;
		} catch (IllegalStateException e) {
			if (e.getMessage() != null) {
				android.util.Log.e("RehearsalAudioRecorder", e.getMessage());
			} else {
				android.util.Log.e("RehearsalAudioRecorder",
						"Unknown error occured while initializing recording");
			}
			state = AudioRecordState.ERROR;
		}
	}

	/**
	 * Returns the largest amplitude sampled since the last call to this method.
	 * 
	 * @return returns the largest amplitude since the last call, or 0 when not
	 *         in recording state.
	 */
	public int getMaxAmplitude() {
		if (state == AudioRecordState.RECORDING) {
			if (pcmMode) {
				int result = peakAmplitude;
				peakAmplitude = 0;
				return result;
			} else {
				try {
					// MediaRecorder throws before recording has started; that case is reported as
					// 0.
					return mediaRecorder.getMaxAmplitude();
				} catch (IllegalStateException e) {
					return 0;
				}
			}
		} else {
			return 0;
		}
	}

	/**
	 * Sets output file path, call directly after construction/reset and before
	 * prepare().
	 * 
	 * @param argPath
	 *            The file path to write the recording to.
	 * 
	 */
	public void setOutputPath(String argPath) {
		try {
			// Ignored outside INITIALIZING. In PCM mode the path is only stored; prepare opens
			// the file.
			if (state == AudioRecordState.INITIALIZING) {
				outputPath = argPath;
				if (!pcmMode) {
					mediaRecorder.setOutputFile(outputPath);
				}
			}
		} catch (IllegalStateException e) {
			if (e.getMessage() != null) {
				android.util.Log.e("RehearsalAudioRecorder", e.getMessage());
			} else {
				android.util.Log.e("RehearsalAudioRecorder",
						"Unknown error occured while setting output path");
			}
			state = AudioRecordState.ERROR;
		}
	}

	/**
	 * Returns the state of the recorder.
	 * 
	 * @return recorder state
	 */
	public AudioRecordState getState() {
		return state;
	}

	public void prepare() throws java.io.IOException {
		try {
			if (state == AudioRecordState.INITIALIZING) {
				// Because & binds tighter than &&, audioRecord is queried only in PCM mode.
				if ((pcmMode && (audioRecord.getState() == AudioRecord.STATE_INITIALIZED) & (outputPath != null))) {
					// write file header
					outputFile = new RandomAccessFile(outputPath, "rw");
					outputFile.setLength(0); // Set file length to 0, to prevent
												// unexpected behavior in case
												// the
												// file already existed
					outputFile.writeBytes("RIFF");
					// RandomAccessFile writes big-endian, so each numeric field is byte-reversed
					// into WAV little-endian order. The sizes at offsets 4 and 40 are patched in
					// stop.
					outputFile.writeInt(0); // Final file size not known yet,
											// write 0
					outputFile.writeBytes("WAVE");
					outputFile.writeBytes("fmt ");
					outputFile.writeInt(Integer.reverseBytes(16)); // Sub-chunk
																	// size, 16
																	// for PCM
					outputFile.writeShort(Short.reverseBytes((short) 1)); // AudioFormat,
																			// 1
																			// for
																			// PCM
					outputFile.writeShort(Short.reverseBytes(channels)); // Number of channels
					// For example, 44100 Hz, 16-bit mono gives a byte rate of 88200 and a block
					// align of 2.
					outputFile.writeInt(Integer.reverseBytes(sampleRate)); // Sample
																			// rate
					outputFile.writeInt(Integer.reverseBytes(sampleRate
							* bitsPerSample * channels / 8)); // Byte rate,
																// SampleRate*NumberOfChannels*BitsPerSample/8
					outputFile.writeShort(Short
							.reverseBytes((short) (bitsPerSample * channels / 8))); // Block
																					// align,
																					// NumberOfChannels*BitsPerSample/8
					outputFile.writeShort(Short.reverseBytes(bitsPerSample)); // Bits
																				// per
																				// sample
					outputFile.writeBytes("data");
					outputFile.writeInt(0); // Data chunk size not known yet,
											// write 0
					buffer = new byte[(bufferSizeFrames * bitsPerSample / 8)
							* channels];
					state = AudioRecordState.READY;
				} else if (!pcmMode) {
					mediaRecorder.prepare();
					state = AudioRecordState.READY;
				} else {
					android.util.Log
							.e("RehearsalAudioRecorder",
									"prepare() method called on uninitialized recorder");
					state = AudioRecordState.ERROR;
				}
			} else {
				android.util.Log
						.e("RehearsalAudioRecorder",
								"prepare() method called on illegal state");
				release();
				state = AudioRecordState.ERROR;
			}
		} catch (java.io.IOException e) {
			if (e.getMessage() != null) {
				android.util.Log.e("RehearsalAudioRecorder", e.getMessage());
			} else {
				android.util.Log.e("RehearsalAudioRecorder",
						"Unknown error occured in prepare()");
			}
			state = AudioRecordState.ERROR;
			throw e;
		}
		
		// Reached on every path that does not throw; listeners hear only a successful prepare.
		if (state == AudioRecordState.READY) {
			notifier.onPrepared();
		}
	}

	/**
	 * 
	 * Releases the resources associated with this class, and removes the
	 * unnecessary files, when necessary
	 * 
	 */
	public void release() {
		// Recording is finalised through stop. A READY PCM file holds only a header, so it is
		// closed and deleted.
		if (state == AudioRecordState.RECORDING) {
			stop();
		} else {
			if ((state == AudioRecordState.READY) & pcmMode) {
				try {
					outputFile.close(); // Remove prepared file
				} catch (java.io.IOException e) {
					android.util
							.Log.e("RehearsalAudioRecorder",
									"I/O exception occured while closing output file");
				}
				(new java.io.File(outputPath)).delete();
			}
		}

		if (pcmMode) {
			if (audioRecord != null) {
				audioRecord.release();
			}
		}
		if (mediaRecorder != null) {
			mediaRecorder.release();
		}
	}

	/**
	 * 
	 * Resets the recorder to the INITIALIZING state, as if it was just created.
	 * In case of exceptions, the class is set to the ERROR state.
	 * 
	 */
	public void reset() {
		// The state is set first, so the check below always passes and even an ERROR recorder
		// returns to INITIALIZING.
		state = AudioRecordState.INITIALIZING;
		try {
			if (state != AudioRecordState.ERROR) {
				outputPath = null;
				peakAmplitude = 0;
				if (pcmMode) {
				} else {
					mediaRecorder.reset();
					configureRecorder();
				}
				state = AudioRecordState.INITIALIZING;
			}
		} catch (IllegalStateException e) {
			android.util.Log.e("RehearsalAudioRecorder", String.valueOf(e.getMessage()));
			state = AudioRecordState.ERROR;
		}
	}

	private void configureRecorder() {
		mediaRecorder.setAudioSource(audioSource);
		mediaRecorder.setOutputFormat(outputFormat);
		mediaRecorder.setAudioEncoder(audioEncoder);
		mediaRecorder.setAudioEncodingBitRate(bitRate);
		mediaRecorder.setAudioSamplingRate(samplingRate);
		mediaRecorder.setAudioChannels(numChannels);
	}

	public void start() {
		if (state == AudioRecordState.READY) {
			if (pcmMode) {
				bytesRecorded = 0;
				android.util.Log.i("RehearsalAudioRecorder", "before recording");
				try {
					// A failure here is logged and leaves the recorder in the ERROR state.
					audioRecord.startRecording();
				} catch (Exception ex) {
					android.util.Log.e("RehearsalAudioRecorder",
							"recording start error: " + (ex == null ? "" : ex.getMessage()));
					state = AudioRecordState.ERROR;
					return;
				}
				android.util.Log.i("RehearsalAudioRecorder", "after recording");
				// Data read here is neither written nor counted in bytesRecorded.
				audioRecord.read(buffer, 0, buffer.length); // read out the data already in the buffer
			} else {
				mediaRecorder.start();
			}
			state = AudioRecordState.RECORDING;
			// Fired only once recording has started.
			notifier.onStarted();
		} else {
			android.util.Log.e("RehearsalAudioRecorder",
					"start() called on illegal state");
			state = AudioRecordState.ERROR;
		}
	}

	public void stop() {

		// Fired before the state check, so listeners hear it even on an illegal stop.
		notifier.onStopped();
		
		if (state == AudioRecordState.RECORDING) {
			if (pcmMode) {
				android.util.Log.d("RehearsalAudioRecorder", "stop legal");
				audioRecord.stop();
				android.util.Log.d("RehearsalAudioRecorder", "stop legal after");
				try {
					// The RIFF size is the data length plus the 36 header bytes after this field.
					// For example, 4096 data bytes give 4132.
					outputFile.seek(4); // Write size to RIFF header
					outputFile.writeInt(Integer.reverseBytes(36 + bytesRecorded));

					outputFile.seek(40); // Write size to Subchunk2Size field
					outputFile.writeInt(Integer.reverseBytes(bytesRecorded));

					outputFile.close();
				} catch (java.io.IOException e) {
					android.util
							.Log.e("RehearsalAudioRecorder",
									"I/O exception occured while closing output file");
					state = AudioRecordState.ERROR;
					return;
				}
			} else {
				mediaRecorder.stop();
			}
			state = AudioRecordState.STOPPED;
		} else {
			android.util.Log.e("RehearsalAudioRecorder",
					"stop() called on illegal state" + state);
			state = AudioRecordState.ERROR;
		}
		
		// reset() always leaves the state INITIALIZING and clears outputPath, so setOutputPath and
		// prepare are needed before recording again.
		reset();
	}
}
