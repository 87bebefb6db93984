/*
 * Tracks a fixed 3000 ms cooldown on the monotonic nanoTime clock: start stamps the time,
 * isActive(true) clears the state once it has run out, and remainingMillis goes negative after
 * expiry.
 */
package com.zenvitor.android.help_classes;

import java.util.concurrent.TimeUnit;

public class CooldownTimer {
	final static long MS_COOLDOWN = 3000;
	private boolean active = false;
	private long startTime = 0;
	private long currentMillis() {
		return TimeUnit.MILLISECONDS.convert(System.nanoTime(), TimeUnit.NANOSECONDS);
	}
	public void start() {
		active = true;
		startTime = currentMillis();
	}
	public boolean isActive(boolean autoExpire) {
		if (active && autoExpire && currentMillis() - startTime >= MS_COOLDOWN) {
			active = false;
			startTime = 0;
		}
		return active;
	}
	public long remainingMillis() {
		return startTime + MS_COOLDOWN - currentMillis();
	}
}
