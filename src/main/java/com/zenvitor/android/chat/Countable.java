/*
 * Exposes a count, a limit and a label, all read-only.
 */
package com.zenvitor.android.chat;

public interface Countable {
	int getCount();
	int getLimit();
	String getLabel();
}
