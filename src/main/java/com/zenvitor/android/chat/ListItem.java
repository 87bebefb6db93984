/*
 * Base list entry with a type fixed at construction, a settable index and an arbitrary data
 * object.
 */
package com.zenvitor.android.chat;

abstract public class ListItem implements Indexed
{
	private int type;
	private int index;
	private Object data;

	public ListItem(int type)
	{
		this.type = type;
	}
	
	public int getIndex()
	{
		return index;
	}
	
	@Override
	public void setIndex(int index)
	{
		this.index = index;
	}
	
	public void setData(Object v)
	{
		this.data = v;
	}
	
	public Object getData()
	{
		return this.data;
	}
	
	@Override
	public int getType()
	{
		return this.type;
	}
}
