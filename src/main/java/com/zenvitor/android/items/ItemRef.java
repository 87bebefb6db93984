/*
 * Pairs an Identified item with an integer index and reports the item's identifier as its own, so
 * the pair can stand in wherever an Identifiable is needed.
 */
package com.zenvitor.android.items;

import com.zenvitor.android.database.Identifiable;
import com.zenvitor.android.model.Identified;

public class ItemRef<T extends Identified> implements Identifiable
{
	/***************************
	 * Constructors
	 ***************************/
	
	public ItemRef(T item, int index)
	{
		this.item = item;
		this.index = index;
	}

	/***************************
	 * Public members
	 ***************************/
	
	public final T item;
	public final int index;

	/***************************
	 * Public methods
	 ***************************/

	@Override
	public int getId()
	{
		// Delegates to the wrapped item, so a null item throws NullPointerException here.
		return this.item.getId();
	}
}
