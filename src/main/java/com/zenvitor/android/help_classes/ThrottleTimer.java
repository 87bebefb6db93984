/*
 * Tracks whether a recent event still counts as fresh. mark records the time and keeps isFresh
 * true until refreshIfUnchanged is called with the value mark returned. If no other mark came in
 * between, the stamp moves to that moment, and isFresh stays true only within the interval after
 * it.
 */
package com.zenvitor.android.help_classes;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

public class ThrottleTimer {
	private AtomicLong lastTime = new AtomicLong(0);
	private AtomicBoolean stamped = new AtomicBoolean(true);
	private final long intervalNanos;

	public ThrottleTimer() {
		this(0);
	}

	/**
	 * The interval is converted to nanoseconds, so 1500 ms becomes 1,500,000,000 ns. With the
	 * default of 0, a stamped timer is never fresh.
	 */
	public ThrottleTimer(long intervalMilliseconds) {
		intervalNanos = TimeUnit.NANOSECONDS.convert(
			intervalMilliseconds, TimeUnit.MILLISECONDS);
	}

	public long mark() {
		final long nanos = System.nanoTime();
		lastTime.set(nanos);
		stamped.set(false);
		return nanos;
	}

	public void refreshIfUnchanged(long nanos) {
		if (!stamped.get()) {
			final long newNanos = System.nanoTime();
			// The compare-and-set fails if another mark replaced lastTime, so the newer mark keeps
			// the timer unstamped and fresh.
			stamped.set(lastTime.compareAndSet(nanos, newNanos));
		}
	}

	public boolean isFresh() {
		if (stamped.get()) {
			final long nanos = System.nanoTime();
			return (nanos - lastTime.get())<intervalNanos;
		}
		return true;
	}
}
