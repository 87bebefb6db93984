/*
 * List entry whose only behavior is reporting its type as SYSTEM_ADD.
 */
package com.zenvitor.android.help_classes;

public class SystemAddSource extends ListItem {
	@Override
	public ItemType getType() {
		return ItemType.SYSTEM_ADD;
	}
}
