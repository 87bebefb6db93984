/*
 * Concrete BaseItem that also carries the ListItem type, so it can be passed wherever a ListItem
 * is expected.
 */
package com.zenvitor.android.items;

public class DefaultItem extends BaseItem implements ListItem
{
	/***************************
	 * Constructors
	 ***************************/
	
	public DefaultItem() {}
}
