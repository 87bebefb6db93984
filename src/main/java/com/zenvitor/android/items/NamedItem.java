/*
 * Contract for items with an id, sort key and title that compare themselves against a String.
 */
package com.zenvitor.android.items;

import com.zenvitor.android.database.Identifiable;

public interface NamedItem extends Identifiable, Comparable<String>
{
	public int getId();
	public int getSortKey();
	public String getTitle();
}
