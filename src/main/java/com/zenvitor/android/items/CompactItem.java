/*
 * Concrete BaseItem that adds no state and is built only with its no-argument constructor.
 */
package com.zenvitor.android.items;

public class CompactItem extends BaseItem
{
	/***************************
	 * Constructors
	 ***************************/
	
	public CompactItem() {}
}
