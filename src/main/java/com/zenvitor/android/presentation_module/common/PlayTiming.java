package com.zenvitor.android.presentation_module.common;

/**
 * When a shown frame should advance: after delay ms when the delay is positive, else after its
 * duration (ms); frameNo tells which frame it was, so a timer for an older frame does nothing.
 */
public class PlayTiming {
	private final int delay;
	private final int frameNo;
	private final int duration;
	private final boolean audio;

	public PlayTiming(int delay, int frameNo, int duration, boolean audio) {
		this.delay = delay;
		this.frameNo = frameNo;
		this.duration = duration;
		this.audio = audio;
	}

	public int getDelay() {
		return delay;
	}

	public int getFrameNo() {
		return frameNo;
	}

	public int getDuration() {
		return duration;
	}

	public boolean hasAudio() {
		return audio;
	}
}
