/*
 * Orders message headers by ascending getSkill value.
 */
package com.zenvitor.android.help_classes;

import java.util.Comparator;

import com.zenvitor.android.servers.messages.MessageHeader;

final class ItemComparator implements Comparator<MessageHeader> {
	
	@Override
	public int compare(MessageHeader left, MessageHeader right) {
		return compareItems(left, right);
	}

	public int compareItems(MessageHeader left, MessageHeader right) {
		// Returns a negative result when left has the lower skill and zero when the skills are
		// equal. For example, skills 3 and 5 give -2, which places left first.
		return left.getSkill() - right.getSkill();
	}

}
