/*
 * Section of tutorials built from a JSON object. It reads a nested tutorials object with a count
 * and an items array, and parses the items into Tutorial objects through the shared
 * TutorialFactory. It also reads the creation date, language, id and title. Each parse step has
 * its own fallback, so one bad field does not stop the others.
 */
package com.zenvitor.android.tutorials;

import com.zenvitor.android.help_classes.AppLog;
import com.zenvitor.android.servers.messages.JsonUtils;
import com.zenvitor.android.servers.messages.TimeUtils;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class Section extends ContentItem
{
	public static final TutorialFactory FACTORY = new TutorialFactory();

	/***************************
	 * Constructors
	 ***************************/
	
	public Section(JSONObject src)
	{
		super(src);
		
		JSONObject tutorials = null;
		
		try
		{
			tutorials = src.getJSONObject("tutorials");
			this.tutorialCount = tutorials.optInt("count");
		}
		catch (Exception ex)
		{
			// A missing tutorials object is replaced by an empty one, so the items lookup below
			// gets no array instead of throwing on null.
			tutorials = new JSONObject();
			this.tutorialCount = 0;
			AppLog.log(ex);
		}
		
		try
		{
			this.tutorials = JsonUtils.parseList(tutorials.optJSONArray("items"), FACTORY);
		}
		catch(Exception ex)
		{
			// Any exception while parsing the items leaves an empty list.
			this.tutorials = new ArrayList<Tutorial>();
			AppLog.log(ex);
		}
		
		try
		{
			this.date = TimeUtils.parseDateTime(readString("date_creation"));
		}
		catch (ParseException e)
		{
			// An unparsable date becomes the epoch, Date(0), and the error is logged.
			this.date = new Date(0);
			AppLog.log(e);
		}
		this.language = readString("lng");
		this.id = readInt("id");
		this.title = getString("title", "");
	}

	/***************************
	 * Private members
	 ***************************/

	private Date date;
	private List<Tutorial> tutorials;
	private int tutorialCount;
	private String language;
	private int id;
	private String title;
	private int position;

	/***************************
	 * Public methods
	 ***************************/
	
	public void setPosition(int position)
	{
		this.position = position;
	}
	
	@Override
	public ContentType getContentType()
	{
		return ContentType.SECTION;
	}
	
	public int getPosition()
	{
		return this.position;
	}
	
	public List<Tutorial> getTutorials()
	{
		return this.tutorials;
	}
	
	public String getTitle()
	{
		return this.title;
	}
}
