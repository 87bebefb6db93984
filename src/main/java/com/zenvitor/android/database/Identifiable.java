/*
 * Exposes an integer id; Record extends it.
 */
package com.zenvitor.android.database;

public interface Identifiable {
	int getId();
}
