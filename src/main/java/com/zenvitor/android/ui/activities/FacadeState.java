/*
 * Screens of the facade activity, each paired with a fixed integer value that callers can read.
 */
package com.zenvitor.android.ui.activities;

public enum FacadeState {
	START(0),
	SIGN_CREATE(1),
	SIGN(2),
	CREATE1(3),
	CREATE2(4),
	CREATE3(5),
	CREATE1_1(6),
	ACCOUNT_CREATED(7),
	PROGRESS(8),
	CREATE0(9);
	
	private FacadeState(final int value){
		this.value = value;
	}
	
	public final int value;
}
