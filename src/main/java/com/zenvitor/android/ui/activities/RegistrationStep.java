/*
 * Enum of registration steps, each carrying a fixed int that getValue returns.
 */
package com.zenvitor.android.ui.activities;

public enum RegistrationStep
{
	REGISTRATION_COMPLETE(0);
	
	private final int value;
	private RegistrationStep(int value) {
		this.value = value;
	}
	
	public int getValue() {
		return value;
	}
}
