/*
 * Something keyed by an int type that can report whether it has changed.
 */
package com.zenvitor.android.payload;

public interface Loadable {
	boolean isChanged();
	int getType();
}
