/*
 * Named item whose id, position, sort key, name and kind are fixed by the constructor and have no
 * setters. compareTo compares the name with a String while ignoring case, unlike the
 * case-sensitive comparison in BaseItem.
 */
package com.zenvitor.android.items;

import com.zenvitor.android.model.ItemKind;

public class SimpleItem implements NamedItem
{
	/***************************
	 * Constructors
	 ***************************/
	
	public SimpleItem(int id, int position, int sortKey, String name, ItemKind source)
	{
		this.id = id;
		this.position = position;
		this.name = name;
		this.sortKey = sortKey;
		this.source = source;
	}

	private final ItemKind source;
	private String name;
	private int id;
	@SuppressWarnings("unused")
	private int position;
	private int sortKey;

	/***************************
	 * Public methods
	 ***************************/

	public int compareName(String rhs)
	{
		// With this comparison "apple" against "Apple" gives 0; a null name or a null rhs throws
		// NullPointerException.
		return this.name.compareToIgnoreCase(rhs);
	}

	@Override
	public int compareTo(String rhs)
	{
		return compareName(rhs);
	}

	@Override
	public int getId()
	{
		return this.id;
	}

	@Override
	public String getTitle()
	{
		return this.name;
	}

	@Override
	public int getSortKey()
	{
		// getSortKey carries the sort key, not the position.
		return this.sortKey;
	}
}
