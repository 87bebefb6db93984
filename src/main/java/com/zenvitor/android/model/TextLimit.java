/*
 * A single limit constant, WORD, holding the value 10.
 */
package com.zenvitor.android.model;

@Options(sortable = false, cacheable = true)
public enum TextLimit {
	WORD(10);
	
	public final int limit;
	
	private TextLimit(int limit) {
		this.limit = limit;
	}
}
