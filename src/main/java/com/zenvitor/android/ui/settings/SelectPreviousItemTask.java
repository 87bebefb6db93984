/*
 * A queued item that, when executed, selects the row just above its parent item in the chat list.
 */
package com.zenvitor.android.ui.settings;

import com.zenvitor.android.chat.BaseItem;
import com.zenvitor.android.chat.Item;

class SelectPreviousItemTask extends BaseItem {
	final ChatGameFragment chatFragment;
	
	SelectPreviousItemTask(ChatGameFragment chatFragment, Item parent, int flags) {
		super(parent, flags);
		this.chatFragment = chatFragment;
	}

	@Override
	public void execute() {
		int parentIndex = chatFragment.adapter.indexOfItem(getParent());
		// An index of 0 or below leaves the selection unchanged, because the first row has no row
		// above it.
		if (parentIndex > 0)
			chatFragment.chatList.setSelection(parentIndex - 1);
	}
	
}
