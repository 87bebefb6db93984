package com.zenvitor.android.servers.chatupdate;

import com.zenvitor.android.servers.messages.ChatItem;

import java.util.Comparator;

final class ItemComparator implements Comparator<ChatItem>{
    public int compareItems(ChatItem lhs, ChatItem rhs) {
        // The arguments are swapped, which gives descending compareByDate order.
        return rhs.compareByDate(lhs);
    }
	@Override
	public int compare(ChatItem lhs, ChatItem rhs) {
		return compareItems(lhs, rhs);
	}
}
