/*
 * Orders HelpEntry objects by descending getRating, computed as the second rating minus the first;
 * compare casts both arguments to HelpEntry.
 */
package com.zenvitor.android.help_classes;

import java.util.Comparator;

class IndexComparator implements Comparator<Object> {
	final UserProfile owner;

	IndexComparator(UserProfile owner) {		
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
