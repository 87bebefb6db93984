/*
 * BaseItem with an extra caption string.
 */
package com.zenvitor.android.items;

public class TextItem extends BaseItem
{	
	/***************************
	 * Constructors
	 ***************************/
	
	public TextItem() {}
	
	/**
	 * Copies the base fields through the BaseItem copy constructor, then the caption reference.
	 */
	public TextItem(TextItem original)
	{
		super(original);
		
		this.caption = original.caption;
	}

	/***************************
	 * Public members
	 ***************************/
	
	public String caption;
}
