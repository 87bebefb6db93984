/*
 * Read-only holder for a single Object value.
 */
package com.zenvitor.android.media;

public class ValueHolder {
	private Object value;
	
	public Object getValue() {
		return value;
	}
}
