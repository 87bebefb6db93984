/*
 * Orders HelpEntry objects by descending getSort, computed as the second sort value minus the
 * first; compare casts both arguments to HelpEntry.
 */
package com.zenvitor.android.help_classes;

import java.util.Comparator;

class LevelComparator implements Comparator<Object> {
	final UserProfile owner;

	LevelComparator(UserProfile owner) {		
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
