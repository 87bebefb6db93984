/*
 * Usage record for one emoticon text, with its count, list position and rating. It is stored as
 * JSON under the keys m, c, r and p, and missing keys read as empty or zero.
 */
package com.zenvitor.android.help_classes.smiles;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class EmoticonUsage {
	final UsageTracker	owner;
	String				text;
	int					count;
	int					position;
	double				rating;

	public EmoticonUsage( UsageTracker owner, String text )
	{
		this.owner = owner;
		this.text = text;
	}

	EmoticonUsage( UsageTracker owner, JSONObject js )
	{	
		this.owner = owner;
		this.text = js.optString( "m", "" );	
		this.count = js.optInt( "c", 0 );
		this.rating = js.optDouble( "r", 0 );
		this.position = js.optInt( "p", 0 );
	}

	final JSONObject toJson() throws JSONException
	{
		JSONObject js = new JSONObject();
		js.put( "c", count );
		js.put( "r", rating );
		js.put( "m", text );
		js.put( "p", position );
		return js;
	}

	final boolean isValid()
	{
		// Requires both non-empty text and a SmileyCatalog match, so a saved entry whose smiley is
		// no longer listed counts as invalid.
		return !TextUtils.isEmpty( this.text ) && getEmoticon() != null;
	}

	public Emoticon getEmoticon()
	{
		return SmileyCatalog.INSTANCE.find( text );
	}

}
