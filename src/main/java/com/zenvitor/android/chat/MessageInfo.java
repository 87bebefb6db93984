package com.zenvitor.android.chat;

public class MessageInfo implements Countable
{
	private int limit;
	private int count;
	private String label;
	
	/**
	 * Copies the values once: limit from getSequence, count from getKind, label from getOwnerName.
	 * Later changes to the item are not seen.
	 */
	public MessageInfo(Item dateLine)
	{
		limit = dateLine.getSequence();
		count = dateLine.getKind();
		label = dateLine.getOwnerName();
	}

	@Override
	public int getLimit()
	{
		return this.limit;
	}

	@Override
	public int getCount()
	{
		return this.count;
	}

	@Override
	public String getLabel()
	{
		return this.label;
	}
}
