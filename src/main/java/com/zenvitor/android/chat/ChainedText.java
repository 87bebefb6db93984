/*
 * Label and value pair that links to a child pair, forming a chain in which each node records its
 * depth below the head.
 */
package com.zenvitor.android.chat;

import android.text.TextUtils;

public class ChainedText
{
	private CharSequence label = "";
	private CharSequence value = "";
	private ChainedText child;
	private String tag;
	private int depth;
	
	public ChainedText(CharSequence label, CharSequence value)
	{
		this.label = label;
		this.value = value;
	}
	
	public CharSequence getLabel()
	{
		return label;
	}
	
	public void setDepth(int depth)
	{
		this.depth = depth;
	}
	
	/**
	 * Inserts the new node directly below this one, moving any existing child under it, and gives
	 * it this node's depth plus one; for example, adding B under A (depth 0) that already has C
	 * makes A→B→C with B at depth 1.
	 */
	public void setChild(ChainedText child)
	{
		if (this.child != null)
			child.child = this.child;
		this.child = child;
		child.setDepth(getDepth() + 1);
	}
	
	public void setTag(String tag)
	{
		this.tag = tag;
	}
	
	public CharSequence getValue()
	{
		return value;
	}
	
	protected boolean hasChild()
	{
		return child != null;
	}
	
	protected ChainedText getChild()
	{
		return child;
	}
	
	public boolean hasTag()
	{
		return !TextUtils.isEmpty(tag);
	}
	
	public String getTag()
	{ return tag; }
	
	public int getDepth()
	{ return depth; }

}
