/*
 * Orders Message objects by date, earliest first; any argument that is not a Message fails the
 * cast with ClassCastException.
 */
package com.zenvitor.android.servers.messages;

import java.util.Comparator;

public class MessageTimeComparator implements Comparator<Object>{
	
	public int compareByDate(Message m, Message another){
		return m.getDate().compareTo(another.getDate());
	}

	@Override
	public int compare(Object lhs, Object rhs) {
		return compareByDate((Message)lhs, (Message)rhs);
	}
}
