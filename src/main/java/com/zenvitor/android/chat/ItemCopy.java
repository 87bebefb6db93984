/*
 * Row with only a type; copy rebuilds one from getType().
 */
package com.zenvitor.android.chat;

public class ItemCopy extends ListItem {

	public ItemCopy(int rank) {
		super(rank);
	}

	public ItemCopy copy() {
		return new ItemCopy(getType());
	}
	
}
