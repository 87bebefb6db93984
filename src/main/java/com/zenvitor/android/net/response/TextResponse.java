/*
 * Parses the body as JSON in the constructor, logging instead of throwing on failure, then lazily
 * derives the "data" string and a NewsResponse built from that string, caching both.
 */
package com.zenvitor.android.net.response;

import com.zenvitor.android.help_classes.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

public class TextResponse extends JsonBaseResponse {
	private String text;
	private NewsResponse news;
	private JSONObject json;

	protected TextResponse(int code, byte[] body) {
		super(code, body);
		// A parse failure leaves json null, so getDataText later returns an empty string.
		try
		{
			json = getBodyJson();
		}
		catch (Exception e)
		{
			AppLog.log(e);
		}
	}

	public static TextResponse parse(int code, byte[] body) {
		return new TextResponse(code, body);
	}

	public String getDataText() {
		
		if (text == null)
		{
			if (json != null)
				text = json.optString("data", "");
			else
				text = "";
		}
		return text;
	}
	
	public NewsResponse getNews() throws JSONException {
		if(news == null)
		{
			// Built from getDataText, so after a failed parse this receives an empty string.
			news = new NewsResponse(getDataText());
		}
		return news;
	}
}
