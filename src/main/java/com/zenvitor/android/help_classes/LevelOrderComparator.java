/*
 * Orders HelpEntry objects from highest to lowest getSort by subtracting the first value from the
 * second; compare casts both arguments to HelpEntry.
 */
package com.zenvitor.android.help_classes;

import java.util.Comparator;

class LevelOrderComparator implements Comparator<Object> {
	final UserProfile owner;

	LevelOrderComparator(UserProfile owner) {		
		this.owner = owner;
	}		
		
	public int compareByLevelDesc(HelpEntry a, HelpEntry b) {
		return b.getSort() - a.getSort();
	}
	
	@Override
	public int compare(Object first, Object second) {
		return compareByLevelDesc((HelpEntry)first, (HelpEntry)second);
	}
}
