/*
 * Mutable vocabulary entry, either built empty and filled through setters or parsed from server
 * JSON. The JSON constructor stores Id as the server id and reads Meaning, AudioTag, SortKey and
 * Data. The local id and status stay 0 until they are set.
 */
package com.zenvitor.android.lessons;

import org.json.JSONObject;

public class VocabEntry implements Vocab
{
	/***************************
	 * Constructors
	 ***************************/

	public VocabEntry()
	{
	}

	public VocabEntry(JSONObject json)
	{
		// A missing Id or SortKey becomes 0 through optInt, and a missing Meaning or AudioTag
		// becomes an empty string.
		this.serverId = json.optInt("Id");
		this.meaning = json.optString("Meaning", "");
		this.audioTag = json.optString("AudioTag", "");
		this.sortKey = json.optInt("SortKey");
		this.data = json.optString("Data");
		// Entries parsed from JSON start with both flags and rank at 0.
		this.flags = this.rank = 0;
	}

	/***************************
	 * Private members
	 ***************************/

	private int id;
	private String meaning;
	private int serverId;
	private int sortKey;
	private String audioTag;
	private String data;
	private int rank;
	private int flags;
	private int status;

	/***************************
	 * Public methods
	 ***************************/

	public int getId()
	{
		return this.id;
	}

	public void setId(int id)
	{
		this.id = id;
	}

	public int getServerId()
	{
		return this.serverId;
	}

	public void setServerId(int serverId)
	{
		this.serverId = serverId;
	}

	public void setStatus(int value)
	{
		this.status = value;
	}

	public int getStatus()
	{
		return this.status;
	}

	public int getFlags()
	{
		return this.flags;
	}

	public void setRank(int rank)
	{
		this.rank = rank;
	}

	public int getRank()
	{
		return this.rank;
	}

	public int getSortKey()
	{
		return this.sortKey;
	}

	public void setSortKey(int sortKey)
	{
		this.sortKey = sortKey;
	}

	public String getMeaning()
	{
		return this.meaning;
	}

	public void setMeaning(String meaning)
	{
		this.meaning = meaning;
	}

	public String getData()
	{
		return this.data;
	}

	public void setData(String data)
	{
		this.data = data;
	}

	public String getAudioTag()
	{
		return this.audioTag;
	}

	public void setAudioTag(String audioTag)
	{
		this.audioTag = audioTag;
	}

	public void setFlags(int flags)
	{
		this.flags = flags;
	}

	public boolean isLocalOnly()
	{
		// True only for server id -1, the value Lesson gives its placeholder. Entries from the
		// empty constructor have server id 0 until set, so they return false.
		return getServerId() == -1;
	}
}
