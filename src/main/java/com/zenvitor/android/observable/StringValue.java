/*
 * Observable string with no default value; the constructor does not notify anyone.
 */
package com.zenvitor.android.observable;

public class StringValue extends ObservableValue<String> {

	public StringValue(String value) {
		super(value);
	}
}
