/*
 * Abstract base for list items that keeps identity, name, level, count, depth, sort key, type,
 * state code, text and download state in public fields, and exposes them through the
 * SortedNamedItem accessors. compareTo works by comparing the name, and subclasses such as
 * TextItem duplicate an item through the protected copy constructor.
 */
package com.zenvitor.android.items;

import com.zenvitor.android.model.DownloadState;

public abstract class BaseItem implements SortedNamedItem
{
	/***************************
	 * Constructors
	 ***************************/
	
	protected BaseItem()
	{
	}
	
	/**
	 * Copies each public field, strings and the state by reference; the private tag is not copied,
	 * so a copy starts with the tag's initial value.
	 */
	protected BaseItem(BaseItem original)
	{
		this.id = original.id;
		this.level = original.level;
		this.count = original.count;
		this.depth = original.depth;
		this.sortKey = original.sortKey;
		this.type = original.type;
		this.stateCode = original.stateCode;
		this.name = original.name;
		this.text = original.text;
		this.state = original.state;
	}

	/***************************
	 * Public members
	 ***************************/
	
	public int id;
	public int level;
	public int count;
	public String name;
	public int depth;
	public int sortKey;
	public int type;
	public int stateCode;
	public String text = "";
	public DownloadState state = DownloadState.NEVER;
	private String tag = "";

	/***************************
	 * Public methods
	 ***************************/
	
	public int compareName(String rhs)
	{
		// Case-sensitive ordinal comparison, so "apple" and "Apple" differ; a null name throws
		// NullPointerException.
		return this.name.compareTo(rhs);
	}
	
	public int getCorrect()
	{
		return this.level;
	}
	
	public void setTag(String tag)
	{
		this.tag = tag;
	}
	
	public int getWrong()
	{
		return this.count;
	}

	@Override
	public int compareTo(String rhs)
	{
		return compareName(rhs);
	}
	
	public int getDepth()
	{
		return this.depth;
	}

	@Override
	public int getId()
	{
		return this.id;
	}

	@Override
	public String getTitle()
	{
		return this.name;
	}

	@Override
	public int getSortKey()
	{
		// getSortKey returns the sort key.
		return this.sortKey;
	}
}
