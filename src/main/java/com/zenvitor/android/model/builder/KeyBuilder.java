package com.zenvitor.android.model.builder;

import com.zenvitor.android.model.ItemEntry;
import com.zenvitor.android.model.KeyItem;

public class KeyBuilder extends Builder<KeyItem, ItemEntry> {

	/**
	 * Wraps the item one-to-one.
	 */
	public ItemEntry build(KeyItem item) {
		return new ItemEntry(item);
	}

}
