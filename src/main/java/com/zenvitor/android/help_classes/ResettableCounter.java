/*
 * Counts down from a fixed limit with an atomic integer and can be set back to the limit.
 */
package com.zenvitor.android.help_classes;

import java.util.concurrent.atomic.AtomicInteger;

public class ResettableCounter {
	private final int limit;
	private final AtomicInteger counter;

	public ResettableCounter(int limit) {
		this.limit = limit;
		this.counter = new AtomicInteger(limit);
	}

	/**
	 * True while the value after decrementing is still positive. With limit 3 the calls return
	 * true, true, false, and then false again as the count goes below zero.
	 */
	public boolean decrementAndCheck() {
		return counter.decrementAndGet() > 0;
	}

	public void reset() {
		counter.set(limit);
	}

	/**
	 * True only right after construction or reset, before any decrement.
	 */
	public boolean isAtLimit() {
		return counter.get() == limit;
	}

}
