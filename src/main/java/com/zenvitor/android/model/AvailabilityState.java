/*
 * Availability flags in which ALL is the bitwise OR of DISABLE (1) and ENABLE (2), giving 3.
 */
package com.zenvitor.android.model;

public enum AvailabilityState {
	NONE(0),
	DISABLE(1),
	ENABLE(2),
	ALL(DISABLE.value | ENABLE.value);
	
	private AvailabilityState(int value) {
		this.value = value;
	}
	
	public final int value;
	
}
