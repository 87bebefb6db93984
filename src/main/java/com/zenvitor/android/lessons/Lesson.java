/*
 * Lesson model that is either built empty and filled through setters and accept, or parsed from a
 * server JSON object. The JSON constructor reads the id, reference name, sort key, data and
 * version fields. It then decodes a State integer from the data string through LessonState into
 * the flags, and parses the Vocabs array into VocabEntry objects through VocabFactory.
 */
package com.zenvitor.android.lessons;

import com.zenvitor.android.help_classes.AppLog;
import com.zenvitor.android.servers.messages.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Lesson implements LessonView
{
	/***************************
	 * Constructors
	 ***************************/
	
	public Lesson()
	{
	}
	
	public Lesson(JSONObject json)
	{
		this.serverId = json.optInt("Id");
		this.referenceName = json.optString("ReferenceName", "");
		this.sortKey = json.optInt("SortKey");
		this.data = json.optString("Data");
		// Version falls back to 1 when the field is absent, while Id and SortKey fall back to 0.
		this.version = json.optInt("Version", 1);
		this.extraFlags = 0;

		try
		{
			// Data holds a JSON string of its own; if it cannot be parsed, flags become 0 and the
			// error is logged, so the lesson still loads.
			this.flags = new LessonState(this.data).getState();
		}
		catch (JSONException e)
		{
			this.flags = 0;
			AppLog.log(e);
		}
		
		JSONArray jsonArray = json.optJSONArray("Vocabs");
		
		// With no Vocabs array the list stays null until accept creates one.
		if(jsonArray != null)
		{
			this.vocabs = JsonUtils.parseList(jsonArray, new VocabFactory());
			
			// State flag 2: prepend an empty placeholder vocab
			if((this.flags & 2) != 0)
			{
				// Bit 2 of the state adds this placeholder at index 0: state 3 has the bit and
				// gets it, state 1 does not. Its server id of -1 makes isLocalOnly true, and its
				// sort key is -1.
				VocabEntry firstRate = new VocabEntry();
				
				firstRate.setAudioTag("");
				firstRate.setData("");
				firstRate.setMeaning("");
				firstRate.setSortKey(-1);
				firstRate.setServerId(-1);
				
				this.vocabs.add(0, firstRate);
			}
		}
	}
	
	/***************************
	 * Private members
	 ***************************/

	private int serverId;
	private int id;
	private int sortKey;
	private int flags;
	private String data;
	private String referenceName;
	private List<Vocab> vocabs;
	private int version;
	private int extraFlags;

	/***************************
	 * Public methods
	 ***************************/
	
	public int getServerId()
	{
		return this.serverId;
	}

	public void setId(int id)
	{
		this.id = id;
	}

	public void accept(Vocab value)
	{
		// Creates the list on first use, so accept also works on lessons built with the empty
		// constructor.
		if(this.vocabs == null)
			this.vocabs = new ArrayList<Vocab>();
		
		this.vocabs.add(value);
	}
	
	public void setReferenceName(String referenceName)
	{
		this.referenceName = referenceName;
	}
	
	public String getReferenceName()
	{
		return this.referenceName;
	}
	
	public void setServerId(int serverId)
	{
		this.serverId = serverId;
	}
	
	public int getSortKey()
	{
		return this.sortKey;
	}
	
	public void setSortKey(int sortKey)
	{
		this.sortKey = sortKey;
	}
	
	public String getData()
	{
		return this.data;
	}
	
	public void setData(String data)
	{
		this.data = data;
	}
	
	public void setFlags(int flags)
	{
		this.flags = flags;
	}
	
	public int getFlags()
	{
		return this.flags;
	}
	
	public void setExtraFlags(int extraFlags)
	{
		this.extraFlags = extraFlags;
	}
	
	public int getExtraFlags()
	{
		return this.extraFlags;
	}
	
	public void setVersion(int version)
	{
		this.version = version;
	}
	
	public int getVersion()
	{
		return this.version;
	}
	
	@Override
	public int getId()
	{
		return this.id;
	}
	
	@Override
	public List<Vocab> getVocabs()
	{
		// Returns the internal list itself, or null if none was parsed or accepted.
		return this.vocabs;
	}
}
