/*
 * Orders EmoticonUsage entries by ascending position.
 */
package com.zenvitor.android.help_classes.smiles;

import java.util.Comparator;

class CountComparator implements Comparator
{
	final UsageTracker owner;

	CountComparator( UsageTracker owner )
	{
		this.owner = owner;
	}

	/**
	 * Positions 2 and 5 give -3, so the entry at 2 sorts first.
	 */
	public int compareEntries( EmoticonUsage n1, EmoticonUsage n2 )
	{
		// sort by ascending position in list
		return n1.position - n2.position;
	}

	@SuppressWarnings( "unchecked" )
	@Override
	public int compare( Object arg0, Object arg1 )
	{
		// Elements that are not EmoticonUsage throw ClassCastException.
		return compareEntries( ( EmoticonUsage ) arg0, ( EmoticonUsage ) arg1 );
	}
}
