package com.zenvitor.android.chat;

public class MessageInfo implements Countable
{
	private int kind;
	private int count;
	private String label;
	
	/**
	 * Copies the values once: kind from getState2, count from getPosition, label from getText.
	 * Later changes to the item are not seen.
	 */
	public MessageInfo(Item dateLine)
	{
		kind = dateLine.getState2();
		count = dateLine.getPosition();
		label = dateLine.getText();
	}

	@Override
	public int getKind()
	{
		return this.kind;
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
