/*
 * Parses a JSON string and reads its integer State field, with 0 as the default; Lesson uses this
 * value as its flags.
 */
package com.zenvitor.android.lessons;

import com.zenvitor.android.servers.messages.JsonModel;

import org.json.JSONException;

public class LessonState extends JsonModel
{
	/***************************
	 * Constructors
	 ***************************/

	public LessonState(String str) throws JSONException
	{
		super(str);
	}

	/***************************
	 * Public methods
	 ***************************/

	public int getState()
	{
		return getInt("State", 0);
	}
}
