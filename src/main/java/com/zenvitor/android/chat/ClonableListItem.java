/*
 * List item whose copy carries over only the type, not the index or the data.
 */
package com.zenvitor.android.chat;

public class ClonableListItem extends ListItem
{

	public ClonableListItem(int type)
	{
		super(type);
	}
	
	public ClonableListItem copy()
	{
		return new ClonableListItem(getType());
	}

}
