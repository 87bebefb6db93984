/*
 * Builds an ItemEntry around the given GroupItem, with no branching or checks.
 */
package com.zenvitor.android.model.builder;

import com.zenvitor.android.model.ItemEntry;
import com.zenvitor.android.model.GroupItem;

public class KeyBuilder extends Builder<GroupItem, ItemEntry> {

	public ItemEntry build(GroupItem item) {
		return new ItemEntry(item);
	}

}
