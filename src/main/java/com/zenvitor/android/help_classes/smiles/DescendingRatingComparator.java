/*
 * Orders EmoticonUsage entries by rating from high to low, and breaks ties by position from high
 * to low.
 */
package com.zenvitor.android.help_classes.smiles;

import java.util.Comparator;

class DescendingRatingComparator implements Comparator
{
	final UsageTracker owner;

	DescendingRatingComparator( UsageTracker owner )
	{
		this.owner = owner;
	}

	public int compareEntries( EmoticonUsage n1, EmoticonUsage n2 )
	{
		// Ratings 1.5 for n1 and 3.0 for n2 give 1, so n2 sorts first; equal ratings with
		// positions 2 and 5 give 3, so 5 sorts first.
		if ( n2.rating > n1.rating )
		{
			return 1;
		}
		else if ( n2.rating < n1.rating )
		{
			return -1;
		}
		else
		{
			// sort by descending position in list
			return n2.position - n1.position;
		}
	}

	@SuppressWarnings( "unchecked" )
	@Override
	public int compare( Object arg0, Object arg1 )
	{
		return compareEntries( ( EmoticonUsage ) arg0, ( EmoticonUsage ) arg1 );
	}
}
