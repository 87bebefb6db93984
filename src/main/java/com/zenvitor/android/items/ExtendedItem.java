/*
 * BaseItem subclass that adds public weight and rank fields, both starting at zero.
 */
package com.zenvitor.android.items;

public class ExtendedItem extends BaseItem
{
	/***************************
	 * Constructors
	 ***************************/
	
	public ExtendedItem() {}

	/***************************
	 * Public members
	 ***************************/
	
	public int weight;
	public int rank;
}
