/*
 * Orders HelpEntry objects from highest to lowest getRating by subtracting the first rating from
 * the second; compare casts both arguments to HelpEntry.
 */
package com.zenvitor.android.help_classes;

import java.util.Comparator;

class IndexOrderComparator implements Comparator<Object> {
	final UserProfile owner;

	IndexOrderComparator(UserProfile owner) {		
		this.owner = owner;
	}		
		
	public int compareByIndexDesc(HelpEntry a, HelpEntry b) {
		return b.getRating() - a.getRating();
	}
	
	@Override
	public int compare(Object first, Object second) {
		return compareByIndexDesc((HelpEntry)first, (HelpEntry)second);
	}
}
