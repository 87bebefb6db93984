/*
 * A named, versioned item that also carries an id.
 */
package com.zenvitor.android.database;

public interface Record extends Identifiable {
	int getVersion();
	String getName();
}
