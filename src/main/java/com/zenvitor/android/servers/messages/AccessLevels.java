/*
 * Holds the level values 0, 1 and 3 in a public, writable array.
 */
package com.zenvitor.android.servers.messages;

public class AccessLevels {
	//all entries
	public static int[] LEVELS = new int[]{0, 1, 3};
}
