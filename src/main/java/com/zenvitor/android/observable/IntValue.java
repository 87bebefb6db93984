/*
 * Observable integer; the no-argument constructor starts it at 0.
 */
package com.zenvitor.android.observable;

public class IntValue extends ObservableValue<Integer> {

	public IntValue() {
		this(0);
	}

	public IntValue(Integer value) {
		super(value);
	}
}
