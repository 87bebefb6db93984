/*
 * Lets DatabaseRegistry.closeAll empty a registered cache; SoftCache implements it.
 */
package com.zenvitor.android.database;

public interface Releasable {
	void clear();
}
