package com.zenvitor.android.model.builder;

import com.zenvitor.android.model.ItemEntry;
import com.zenvitor.android.model.BaseItem2;

public class KeyBuilder extends Builder<BaseItem2, ItemEntry> {

	/**
	 * Wraps the item one-to-one.
	 */
	public ItemEntry build(BaseItem2 item) {
		return new ItemEntry(item);
	}

}
